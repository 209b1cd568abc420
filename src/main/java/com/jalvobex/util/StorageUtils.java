/*
 * Finds writable storage volumes, measures them with StatFs, and builds the app's jalvobex
 * directories on the chosen one. getStorageList is the core scan: below API 11 it lists /mnt and
 * reads each entry's mode from a shell ls, otherwise it reflects on StorageManager's volume list.
 * Every caller that needs volumes rescans rather than caching. getChosenStorageList and
 * getDownloadRootPath write the "sdcard_path" and "ex_sdcard_path" settings, which getBaseDir,
 * getExSdcardPath and the space getters read back, with an empty default when unset. The
 * "isExSDCard" setting switches getBaseDir, and through it the directory helpers, between card
 * roots.
 */
package com.jalvobex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.StoragePathInfo;
import com.jalvobex.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public final class StorageUtils {
    public static long getAvailableSpace(String availableSpace) {
        // Stays 0 for a null or empty path and when StatFs throws; otherwise it is available
        // blocks times block size.
        long size = 0L;

        if (!FormatUtils.isEmpty(availableSpace))

            try {
                StatFs stat = new StatFs(availableSpace);
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                size = availableBlocks * blockSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return size;

    }

    /**
     * Synchronized, so only one caller at a time creates the directories. The parent "jalvobex" is
     * made before its child, and the returned path ends with a slash.
     */
    public synchronized static String getVideoDownloadDir() {
        String baseDir = getBaseDir();
        FileUtils2.makeDirs(baseDir + "jalvobex");
        FileUtils2.makeDirs(baseDir + "jalvobex/video_down/");
        return baseDir + "jalvobex/video_down/";
    }

    public static String formatSize(long size) {
        // Binary units with one decimal in the default locale: 1536 gives "1.5K" and 5242880 gives
        // "5.0M", while anything under 1024 prints whole bytes such as "512B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1f", (double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1f", (double) size / (1024 * 1024)) + "M";
        } else {
            return String.format("%.1f", (double) size / (1024 * 1024 * 1024))
                    + "G";
        }
    }

    private static String getFilePermission(File storageFile) {
        String result = "";
        StringBuffer buffer = new StringBuffer();
        Process process = null;
        BufferedReader reader = null;
        try {
            // -d lists the directory's own mode line, not its contents; output lines are joined
            // with no separator, and an IOException leaves the result empty.
            String command = "ls -l -d " + storageFile.getAbsolutePath();
            Logger.debug("StorageUtils", "command:" + command);
            process = Runtime.getRuntime().exec(
                    command);
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            result = buffer.toString();
            Logger.debug("StorageUtils", storageFile.getName()
                    + "permission:" + result);

        } catch (IOException e) {
            Logger.debug("StorageUtils", storageFile.getName() + "获取权限出错");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return result;


    }

    public static ArrayList<StoragePathInfo> getStorageList(Context mContext) {
        ArrayList<StoragePathInfo> pathList = new ArrayList<StoragePathInfo>();
        try {
            // A single exception anywhere in the scan, such as a null /mnt listing or a short mode
            // string, ends it, and the entries found so far are returned.
            if (VERSION.SDK_INT < 11) {
                File file = new File("/mnt");
                String[] files = file.list();
                for (String arr : files) {
                    File storageFile = new File("/mnt/" + arr);
                    String permissionString = getFilePermission(storageFile);
                    // Characters 4 to 6 of the mode string are the group permission triplet, so
                    // "drwxrwx---" passes and "drwxr-x---" does not.
                    if ("rwx".equals(permissionString.substring(4, 7))) {
                        StoragePathInfo info = new StoragePathInfo();
                        info.setChosen(false);
                        // A leading l marks a symbolic link; the last space-separated token of the
                        // ls line, the link target, becomes the real path.
                        if ("l".equals(permissionString.substring(0, 1))) {
                            String[] s = permissionString.split(" ");
                            info.setRealPath(s[s.length - 1]);
                        } else {
                            info.setRealPath(storageFile.getAbsolutePath());
                        }

                        // This branch records total capacity, whereas the API 11+ branch records
                        // free space, so getLargestStorage ranks by different measures on each.
                        info.setStorageSize(getTotalSize(storageFile));

                        if (info.getStorageSize() > 0 && !containsPath(pathList, info)) {
                            pathList.add(info);
                        }
                    }
                }
            } else {
                StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
                //得到StorageVolume对象
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                getVolumeList.setAccessible(true);

                Object[] volumes = (Object[]) getVolumeList.invoke(sm);
                if (volumes != null) {
                    for (int i = 0; i < volumes.length; i++) {
                        Object volume = volumes[i];
                        Method getPath = volume.getClass().getMethod("getPath");
                        String path = (String) getPath.invoke(volume);
                        StoragePathInfo info = new StoragePathInfo();
                        info.setRealPath(path);

                        File storageFile = new File(info.getRealPath());
                        // Missing, non-directory or non-writable volumes are skipped before any
                        // state is queried.
                        if (!storageFile.exists() || !storageFile.isDirectory() || !storageFile.canWrite()) {
                            continue;
                        }
                        Method isRemovable = volume.getClass().getMethod("isRemovable");
                        try {
                            Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);


                            // A failed state lookup is only printed and the volume still goes on
                            // to the isMounted check.
                            info.setState((String) getVolumeState.invoke(sm, info.getRealPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (info.isMounted()) {
                            // Removability is asked only of mounted volumes; built-in is then set
                            // to the inverse of isRemoveable.
                            info.setIsRemoveable((Boolean) isRemovable.invoke(volume));
                        }
                        info.setIsBuiltInCard(!info.isRemoveable());
                        info.setStorageSize(getFreeSize(storageFile));

                        // Kept only if mounted, with free space above zero, writable and not a
                        // duplicate path.
                        if (info.isMounted() && info.getStorageSize() > 0 && storageFile.canWrite() && !containsPath(pathList, info)) {
                            pathList.add(info);
                        }

                    }
                }
                pathList.trimToSize();
            }
        } catch (Exception e) {
            Logger.error("StorageUtils", "获取SD开存储路径错误");
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * isChoose picks which kind starts chosen: true chooses removable entries and false chooses
     * built-in ones. swapStorageFlags may then invert the flags before the paths are saved, and
     * errors after the scan are logged with the list still returned.
     */
    public static ArrayList<StoragePathInfo> getChosenStorageList(Context mContext, boolean isChoose) {
        ArrayList<StoragePathInfo> pathList = getStorageList(mContext);
        try {

            //设置选中项
            for (StoragePathInfo info : pathList) {
                if (info.isBuiltInCard()) {
                    info.setChosen(!isChoose);
                } else {
                    info.setChosen(isChoose);
                }
                Logger.info("StorageUtils", "添加到对话框中的存储卡信息：" + info.toString());
            }
            //是否交换标识
            swapStorageFlags(pathList);
            //保存路径
            saveStoragePaths(pathList);
        } catch (Exception e) {
            Logger.debug("StorageUtils", "获取SD开存储路径错误");
            e.printStackTrace();
        }
        return pathList;
    }

    private static void saveStoragePaths(
            ArrayList<StoragePathInfo> pathList) {

        // With several entries of one kind, the last in list order wins its setting.
        for (StoragePathInfo info : pathList) {
            if (!info.isBuiltInCard()) {
                SettingPrefs.putString("ex_sdcard_path", info.getRealPath());
            } else {
                SettingPrefs.putString("sdcard_path", info.getRealPath());
            }
        }
    }

    private static boolean containsPath(ArrayList<StoragePathInfo> pathList, StoragePathInfo info) {
        boolean flags = false;
        for (StoragePathInfo item : pathList) {
            // Matching is by exact realPath string equality.
            if (info.getRealPath().equals(item.getRealPath())) {
                flags = true;
                break;
            }
        }
        return flags;
    }

    //得到存储卡大小
    private static long getTotalSize(File settingPath) {
        long totalSize = 0L;
        try {
            // Total blocks times block size; 0 when StatFs fails.
            StatFs sf = new StatFs(settingPath.getAbsolutePath());
            long blockSize = sf.getBlockSize();
            long totalBlocks = sf.getBlockCount();
            totalSize = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    private static long getTotalSpace(String totalSpace) {
        long size = 0L;
        Logger.debug("StorageUtils", "getStorageSpace:dir" + totalSpace);
        // Like getAvailableSpace, but it counts all blocks and discards exceptions silently.
        if (!FormatUtils.isEmpty(totalSpace))

            try {

                StatFs stat = new StatFs(totalSpace);
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                size = totalBlocks * blockSize;
            } catch (Exception localException) {
            }
        return size;

    }


    /**
     * Builds the same parent-then-child layout as getVideoDownloadDir, but without
     * synchronization.
     */
    public static String getCacheDir() {
        String baseDir = getBaseDir();
        FileUtils2.makeDirs(baseDir + "jalvobex");
        FileUtils2.makeDirs(baseDir + "jalvobex/cache/");
        return baseDir + "jalvobex/cache/";
    }

    public static String getDownloadRootPath(Context mContext) {

        String dirPath = "";
        try {

            // Primary external storage when mounted, otherwise the app's private files directory;
            // either way the path ends in jalvobex and a separator.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {//如果外置SD卡存在
                dirPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "jalvobex"
                        + File.separator;
            } else {//如果外置SD卡不存在
                dirPath = mContext.getFilesDir()
                        .getAbsolutePath() + File.separator + "jalvobex"
                        + File.separator;
            }
            // getStorageCount runs a full scan; ex_sdcard_path is refreshed only when more than
            // one volume is found.
            if (getStorageCount() > 1) {
                //保存外置存储卡的路径
                SettingPrefs.putString("ex_sdcard_path", getExSdcardPath());
            }

            FileUtils2.makeDirs(dirPath);
            //保存下载路径信息
            SettingPrefs.putString("JALVOBEX_DOWNLOAD_ROOT_PATH", dirPath);
        } catch (Exception e) {
        }
        return dirPath;
    }

    private static void swapStorageFlags(ArrayList<StoragePathInfo> pathList) {
        // isExternalStorageRemovable needs API 9. A removable primary storage inverts every
        // entry's built-in and chosen flags and reverses the order, then saves at once;
        // getChosenStorageList saves again afterwards with the same result.
        if (VERSION.SDK_INT >= 9) {
            if (Environment.isExternalStorageRemovable()) {
                for (StoragePathInfo info : pathList) {
                    info.setIsBuiltInCard(!info.isBuiltInCard());
                    info.setChosen(!info.isChosen());
                }
                Collections.reverse(pathList);
                //保存路径
                saveStoragePaths(pathList);
            }
        }
    }

    public static int getStorageCount() {
        // Uses the application context from ProApplication and costs a full scan.
        ArrayList<StoragePathInfo> pathList = getStorageList(ProApplication.getContext());
        return pathList.size();
    }

    //得到存储卡可用大小
    private static long getFreeSize(File settingPath) {
        long freeSize = 0L;
        try {
            // Available blocks times block size; 0 when StatFs fails.
            StatFs sf = new StatFs(settingPath.getAbsolutePath());
            long blockSize = sf.getBlockSize();
            long availableCount = sf.getAvailableBlocks();
            freeSize = availableCount * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return freeSize;
    }

    //得到可用空间最大的存储路径信息
    public static StoragePathInfo getLargestStorage() {
        ArrayList<StoragePathInfo> pathList = StorageUtils.getStorageList(ProApplication.getContext());
        // On API 11+ the size is free space, so the first entry has the most free space; an empty
        // scan returns null.
        if (pathList != null && pathList.size() > 0) {
            Collections.sort(pathList, new StorageSizeComparator());
        }
        return pathList.size() > 0 ? pathList.get(0) : null;
    }

    @SuppressLint("NewApi")
    public static long getExternalTotalSpace() {
        long externalTotalSpace = 0L;
        // Unmounted primary storage, or mounted but non-removable, means the saved ex_sdcard_path
        // is measured. Mounted and removable means the primary directory is itself the external
        // card. An unset saved path gives 0.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (FormatUtils.isEmpty(SettingPrefs.getString("ex_sdcard_path", ""))) {
                Logger.debug("StorageUtils", "SDCard相关Log:外置SD卡空间为0");
            } else {
                externalTotalSpace = getTotalSpace(SettingPrefs.getString("ex_sdcard_path", ""));
            }

        } else {
            if (VERSION.SDK_INT >= 9) {
                if (Environment.isExternalStorageRemovable()) {
                    externalTotalSpace = getTotalSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
                } else {

                    if (FormatUtils.isEmpty(SettingPrefs.getString("ex_sdcard_path", ""))) {

                        Logger.debug("StorageUtils", "SDCard相关Log:外置SD卡空间为0");
                    } else {
                        externalTotalSpace = getTotalSpace(SettingPrefs.getString("ex_sdcard_path", ""));
                    }
                }
            } else {
                if (FormatUtils.isEmpty(SettingPrefs.getString("ex_sdcard_path", ""))) {
                    Logger.debug("StorageUtils", "SDCard相关Log:外置SD卡空间为0");
                } else {

                    externalTotalSpace = getTotalSpace(SettingPrefs.getString("ex_sdcard_path", ""));
                }

            }
        }
        return externalTotalSpace;
    }

    @SuppressLint("NewApi")
    public static long getInternalTotalSpace() {
        long totalSize = 0L;

        // Only a mounted primary storage gives a nonzero result. If it is removable, the built-in
        // card is the saved sdcard_path; if not, the primary is measured directly.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            if (VERSION.SDK_INT >= 9) {
                if (Environment.isExternalStorageRemovable()) {
                    totalSize = getTotalSpace(SettingPrefs.getString("sdcard_path", ""));
                } else {
                    totalSize = getTotalSpace(Environment
                            .getExternalStorageDirectory().getAbsolutePath());
                }
            } else {
                totalSize = getTotalSpace(SettingPrefs.getString("sdcard_path", ""));
            }
        } else {
            Logger.debug("StorageUtils", "SDCard相关Log:内置SD卡的大小为0");
        }
        return totalSize;
    }

    public static long getInternalAvailableSpace() {
        long availableSize = 0L;

        // Same source choice as getInternalTotalSpace, counting available rather than total
        // blocks.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            if (VERSION.SDK_INT >= 9) {
                if (Environment.isExternalStorageRemovable()) {
                    availableSize = getAvailableSpace(SettingPrefs.getString("sdcard_path", ""));
                } else {
                    availableSize = getAvailableSpace(Environment
                            .getExternalStorageDirectory().getAbsolutePath());
                }
            } else {
                availableSize = getAvailableSpace(SettingPrefs.getString("sdcard_path", ""));
            }
        } else {
            Logger.debug("StorageUtils", "SDCard相关Log:内置SD卡可用空间为0");
        }
        return availableSize;
    }


    private static String getBaseDir() {
        String dir = "";
        // With isExSDCard set, API 19+ uses the package directory under Android/data on the
        // external card, e.g. <card>/Android/data/<package>/; older levels use the card root.
        if (SettingPrefs.getBoolean("isExSDCard", false)) {

            if (VERSION.SDK_INT >= 19) {
                dir = getExSdcardPath() + "/Android/data/" + ProApplication.getContext().getPackageName() + "/";
            } else {
                dir = getExSdcardPath() + "/";
            }


        } else {
            String mSdcardPath = "";
            // A non-removable primary storage is the built-in root; a removable one means the
            // saved sdcard_path is used instead.
            if (VERSION.SDK_INT >= 9) {
                if (Environment.isExternalStorageRemovable() == false) {
                    mSdcardPath = Environment
                            .getExternalStorageDirectory().getAbsolutePath();
                } else {
                    mSdcardPath = SettingPrefs.getString("sdcard_path", "");
                }
            } else {
                mSdcardPath = SettingPrefs.getString("sdcard_path", "");
            }

            dir = mSdcardPath + "/";
        }
        return dir;
    }

    private static String getExSdcardPath() {
        String baseDir = "";
        // Mirror of the built-in choice: a removable primary storage is itself the external card,
        // otherwise the saved ex_sdcard_path is returned.
        if (VERSION.SDK_INT >= 9) {
            if (Environment.isExternalStorageRemovable()) {
                baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                baseDir = SettingPrefs.getString("ex_sdcard_path", "");
            }
        } else {
            baseDir = SettingPrefs.getString("ex_sdcard_path", "");
        }
        return baseDir;
    }


}
