/*
 * Shows storage usage as a bar from 0 to 100 plus a text line giving total and remaining size. The
 * constructor only inflates the layout and finds the bar and the text view; initFreeSpace must be
 * called to fill them in. It reads the saved isExSDCard setting on each call to decide between the
 * external card and built-in storage. Both readers work out the used share as (total - free) /
 * total. When total is 0 they fall back to an empty bar and a no-card message.
 */
package com.jalvobex.customviews;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.log.Logger;
import com.jalvobex.util.FormatUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StorageUtils;

public class FreeSpaceView extends LinearLayout {
	private static final String TAG = "FreeSpaceView";
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private TextView tv_freespace;
	private ProgressBar progressBar;
	
	
	public FreeSpaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		mInflater=LayoutInflater.from(mContext);
		// Attaching to this view makes the bar and the text view findable right after inflation.
		mInflater.inflate(R.layout.freespace_view, this, true);
		tv_freespace=(TextView)findViewById(R.id.freespace_text);
		progressBar=(ProgressBar)findViewById(R.id.freespace_progress);
	}
	/**
	 * The total always comes from getExternalTotalSpace, while the free amount depends on the
	 * mount state and on whether the storage can be removed.
	 */
	private void setFreeSpaceByExSDCard(){
		progressBar.setMax(100);
		long totalSpace=StorageUtils.getExternalTotalSpace();
		long freeSpace=0;
		// Free space is read directly only from mounted, removable primary external storage on
		// Gingerbread or later. Every other branch reads the path saved under ex_sdcard_path, and
		// uses 0 when that setting is empty.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // isExternalStorageRemovable exists only from Gingerbread on, hence the version check
            // before calling it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                if (Environment.isExternalStorageRemovable())
                {
                	freeSpace=StorageUtils.getAvailableSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
                } else
                {
                	if (FormatUtils.isEmpty(SettingPrefs.getString("ex_sdcard_path", "")))
                	{
                		Logger.debug("StorageUtils", "SDCard相关Log:外置SD卡空间为0");
                		freeSpace=0;
                	}else
                    {
                		freeSpace=StorageUtils.getAvailableSpace(SettingPrefs.getString("ex_sdcard_path", ""));
                    }
                }
            } else
            {
            	if (FormatUtils.isEmpty(SettingPrefs.getString("ex_sdcard_path", "")))
            	{
            		Logger.debug("StorageUtils", "SDCard相关Log:外置SD卡空间为0");
            		freeSpace=0;
            	}else
                {
            		freeSpace=StorageUtils.getAvailableSpace(SettingPrefs.getString("ex_sdcard_path", ""));
                }
            }
        }else
        {
        	if (FormatUtils.isEmpty(SettingPrefs.getString("ex_sdcard_path", "")))
        	{
        		Logger.debug("StorageUtils", "SDCard相关Log:外置SD卡空间为0");
        		freeSpace=0;
        	}else
            {
        		freeSpace=StorageUtils.getAvailableSpace(SettingPrefs.getString("ex_sdcard_path", ""));
            }
        }
		// Checking total first avoids a division by zero and shows the no-card message instead.
		if (totalSpace!=0) {
			// The division runs in double so the fraction is not truncated before scaling; for
			// example, total 32 and free 8 gives 24 / 32 * 100 = 75.
			progressBar.setProgress((int)((double)(totalSpace-freeSpace)*1.0/totalSpace*100));
			tv_freespace.setText("总空间"+StorageUtils.formatSize(totalSpace)+" / 剩余空间"+StorageUtils.formatSize(freeSpace));
			
			
		}else {
			progressBar.setProgress(0);
			tv_freespace.setText("未检测到SD卡");
		}
	}

	/**
	 * Reads built-in storage through StorageUtils and applies the same percentage and zero-total
	 * rules as the external card reader.
	 */
	private void setFreeSpaceTyBuiltInSDCard() {
		progressBar.setMax(100);
		long totalSpace = StorageUtils.getInternalTotalSpace();
		long freeSpace = StorageUtils.getInternalAvailableSpace();
		
		if (totalSpace != 0) {
			progressBar.setProgress((int) ((double) (totalSpace - freeSpace) * 1.0 / totalSpace * 100));
			
			tv_freespace.setText("总空间" + StorageUtils.formatSize(totalSpace) + " / 剩余空间"+ StorageUtils.formatSize(freeSpace));
		} else {
			progressBar.setProgress(0);
			tv_freespace.setText("未检测到SD卡");
		}
	}
	
	/**
	 * Safe to call again to refresh the display, since it reads the setting each time.
	 */
	public void initFreeSpace() {
		Logger.debug(TAG, "initFreeSpace:"+"PreferenceUtils.getBoolean(StorageUtils.IS_EX_SDCARD, false)"+ SettingPrefs.getBoolean("isExSDCard", false));
		if(SettingPrefs.getBoolean("isExSDCard", false))
		{
			setFreeSpaceByExSDCard();
		}else
		{
			setFreeSpaceTyBuiltInSDCard();
		}
	}
	/**
	 * Returning true consumes every touch that lands on this view, so it is not passed up to the
	 * parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return true;
	}
}
