/*
 * Runs functions of the parsing script inside a Rhino JavaScript engine shipped as a jar. The jar
 * is copied from assets into the app files directory, then loaded with DexClassLoader and driven
 * entirely by reflection, so no engine class is referenced directly. invokePluginMethod follows a
 * fixed order: enter a context, switch to interpreted mode, create standard objects, evaluate the
 * whole script, look up the named top-level function, call it with string arguments, and convert
 * the result to a string. exit always runs last. It returns null when the jar is absent or
 * reflection fails. The update check calls getVersion, and the parse task calls getUrl.
 */
package com.jalvobex.parse.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.jalvobex.log.Logger;
import com.jalvobex.reflect.ReflectUtil;
import com.jalvobex.util.FileUtils2;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Js插件工具类
 */
public class JsPluginUtils {


    /**
     * The same name is used for the asset entry and for the installed copy in the files directory.
     */
    public final static String pluginName = "rhino.jar";
    public final static String Function_classname = "org.mozilla.javascript.Function";
    public final static String Context_classname = "org.mozilla.javascript.Context";
    public final static String Scriptable_classname = "org.mozilla.javascript.Scriptable";

    /**
     * Holds script function names (getVersion, getUrl) together with Rhino method names that are
     * looked up by reflection.
     */
    public static class MethodName{
        public final static String getVersion = "getVersion";
        public final static String getUrl = "getUrl";
        public final static String enter = "enter";
        public final static String setOptimizationLevel  = "setOptimizationLevel";
        public final static String initStandardObjects = "initStandardObjects";
        public final static String evaluateString  = "evaluateString";
        public final static String get  = "get";
        public final static String call = "call";
        public final static String exit = "exit";
        public final static String toString = "toString";
    }

    /**
     * 检查是否有对应的插件，没有的话就从assets的安装
     */
    public static void checkAndInstallPlugin(Context context) {
        File plugin = new File(context.getFilesDir(), pluginName);
        // Only existence is tested, so an installed jar is never refreshed from assets once it is
        // present.
        if (plugin.exists()) {
            return;
        }
        installJsPlugin(context);
    }

    /**
     * 从assets安装Js插件
     */
    public static void installJsPlugin(Context context) {
        AssetManager assetsMgr = context.getAssets();
        InputStream is = null;
        File destFile = new File(context.getFilesDir(), pluginName);
        try {
            is = assetsMgr.open(pluginName);
            OutputStream os = new FileOutputStream(destFile);
            FileUtils2.copyStream(is, os);
        } catch (IOException e) {
       Logger.error("androidjs","installJsPlugin Error:"+e.toString());
            // Deleting the partial copy on a copy failure lets checkAndInstallPlugin try the
            // install again on its next call.
            destFile.delete();
        }
    }

    /**
     * 反射执行Js,并获取返回的字符串
     */
    public static String invokePluginMethod(Context ctx, String funcName, String[] params) {
        String result = null;
        File plugin = new File(ctx.getFilesDir(), pluginName);
        if (plugin.exists()) {
            String plugin_path = plugin.getAbsolutePath();
            File pathFile = new File(plugin_path);
            // A new loader is built on every call. Its optimized-dex output goes to the directory
            // holding the jar, no native library path is given, and the app class loader is the
            // parent.
            DexClassLoader cLoader = new DexClassLoader(plugin_path, pathFile.getParent(), null,
                    ctx.getClassLoader());
            Class<?> contextClz = null;
            try {
                String js = JSFileUtil.loadJsFile(ctx);
                contextClz = cLoader.loadClass(Context_classname);
                Class<?> scriptable = cLoader.loadClass(Scriptable_classname);
                Class<?> function = cLoader.loadClass(Function_classname);

                Object jscontext = ReflectUtil.invokeMethod(null, contextClz, MethodName.enter, null, null);
                // Level -1 makes Rhino interpret the script instead of generating JVM bytecode,
                // which Android cannot load at runtime.
                ReflectUtil.invokeMethod(jscontext, contextClz, MethodName.setOptimizationLevel, new Class[]{int.class}, new Object[]{-1});
                Object jsscope = ReflectUtil.invokeMethod(jscontext, contextClz, MethodName.initStandardObjects, null, null);
                ReflectUtil.invokeMethod(jscontext, contextClz, MethodName.evaluateString, new Class[]{scriptable,
                        String.class, String.class, int.class, Object.class}, new Object[]{jsscope, js, null, 1, null});
                // This is Scriptable.get(name, start), which looks up the function named funcName
                // among the scope's properties.
                Object fObj = ReflectUtil.invokeMethod(jsscope, scriptable, MethodName.get, new Class[]{String.class, scriptable
                }, new Object[]{funcName, jsscope});
                // The String array becomes the JavaScript arguments, and the scope serves as both
                // the function scope and this. For example, getUrl receives the page URL as its
                // single argument.
                Object func_result = ReflectUtil.invokeMethod(fObj, function, MethodName.call, new Class[]{contextClz, scriptable,
                        scriptable, Object[].class}, new Object[]{jscontext, jsscope, jsscope, params});
                // Context.toString is static, so the target is null. It converts whatever
                // JavaScript value the function returned into a Java string.
                result = (String) ReflectUtil.invokeMethod(null, contextClz, MethodName.toString, new Class[]{Object.class}, new Object[]{func_result});
            } catch (ClassNotFoundException e) {
                Logger.error("androidjs", "ClassNotFoundException:" + e.toString());
            } catch (NoSuchMethodException e) {
                Logger.error("androidjs", "NoSuchMethodException:" + e.toString());
            } catch (IllegalAccessException e) {
                Logger.error("androidjs", "IllegalAccessException:" + e.toString());
            } catch (IllegalArgumentException e) {
                Logger.error("androidjs", "IllegalArgumentException:" + e.toString());
            } catch (InvocationTargetException e) {
                Logger.error("androidjs", "InvocationTargetException:" + e.toString());
            } finally {
                // exit pairs with enter and releases the engine context bound to this thread. It
                // is attempted whenever the Context class loaded, even if a later step failed.
                if (contextClz != null) {
                    try {
                        ReflectUtil.invokeMethod(null, contextClz, MethodName.exit, null, null);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

}
