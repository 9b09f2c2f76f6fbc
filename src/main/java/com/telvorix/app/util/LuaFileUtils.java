/*
 * Manages asset files copied to external storage. It checks that storage is mounted, tests whether
 * the luaDir folder exists, copies the files of one asset folder out, and deletes a folder tree.
 * deleteFiles uses luaDirExists as its gate. All paths are resolved against the external storage
 * root, and the methods are static, with luaDir as the only shared value.
 */
package com.telvorix.app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LuaFileUtils {

    /**
     * Path relative to the external storage root. It is read by luaDirExists, and so also by
     * deleteFiles.
     */
    public static final String luaDir = "Nagrand/lua";

    /**
     * isSdCardMounted:sd卡是否存在
     */
    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    
    /**
     * luaDirExists:lua文件夹是否已经存在SD卡上，即是否已经拷贝了
     */
    public static boolean luaDirExists() {
        File dir = new File(Environment.getExternalStorageDirectory(), luaDir);
        Log.v("", "======检查文件是否已拷贝：" + dir.exists());
        return dir.exists();
    }
    
    /**
     * copyAssets:复制Assets里的文件到SD卡
     * 
     * @param context
     * @param destDirName SD卡上的目标目录
     * @param sourceDirName Assets里的源目录
     */
    public static void copyAssets(Context context, String destDirName, String sourceDirName) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // An IOException on any entry ends the whole copy, and the entries copied before it
            // stay on disk.
            String[] dirs = context.getAssets().list(sourceDirName);
            String targetPath = Environment.getExternalStorageDirectory() + File.separator + destDirName;

            // 创建目录
            File f = new File(targetPath);
            if (!f.exists()) {
                f.mkdirs();
            }

            byte[] bArray = new byte[1024];
            int len = 0;
            for (String string : dirs) {
                File fImage = new File(targetPath, string);
                // Existing files are overwritten, since FileOutputStream truncates them.
                if (!fImage.exists()) {
                    fImage.createNewFile();
                }
                is = context.getAssets().open(sourceDirName + File.separator + string);
                fos = new FileOutputStream(fImage);
                while ((len = is.read(bArray)) != -1) {
                    fos.write(bArray, 0, len);
                }
                fos.flush();
                // Closing and nulling both streams for each entry keeps the finally block from
                // closing them twice. Only a stream left open by a failed entry reaches it.
                is.close();
                is = null;
                fos.close();
                fos = null;
            }
            if (is != null) {
                is.close();
                is = null;
            }
            if (fos != null) {
                fos.close();
                fos = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(is);
            IoUtils.closeSilently(fos);
        }
    }

    /**
     * deleteFiles:(删除文件)
     * 
     * @param destDirName
     */
    public static void deleteFiles(String destDirName) {
        // The gate tests the fixed luaDir path, not destDirName, so nothing is deleted unless
        // luaDir exists.
        if(luaDirExists()){
            Log.v("", "======开始删除文件");
            String strPath = Environment.getExternalStorageDirectory() + File.separator + destDirName;
            deleteRecursive(new File(strPath));
            Log.v("", "======完成删除文件");
        }
        
    }

    private static boolean deleteRecursive(File path) {
        boolean ret = true;
        // Children go first because File.delete removes a directory only when it is empty. The
        // first failed delete stops the walk and returns false.
        if (path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                ret = deleteRecursive(new File(path, children[i]));
                if (!ret) {
                    return false;
                }
            }
        }
        ret = path.delete();

        return ret;
    }

    /**
     * 删除空目录
     * @param dir 将要删除的目录路径
     */
    private static void deleteEmptyDir(String dir) {
        File dirFile = new File(dir);
        if ((dirFile.delete())) {
            System.out.println("Successfully deleted empty directory: " + dir);
        } else {
            System.out.println("Failed to delete empty directory: " + dir);
        }
    }
}
