/*
 * Copies a database file bundled in the app's assets to a folder under
 * /data/data/<package>/database, optionally inside a subfolder, and returns its full path so it
 * can be opened as an ordinary file. Both getDatabase overloads build the folder and file paths
 * with getDatabaseFilepath and getDatabaseFile. They return at once if the file already exists,
 * otherwise create the folder if needed and stream the asset across with copyAssetsToFilesystem.
 * Any failure is logged and yields null. The single enum constant is the shared instance and keeps
 * no state between calls.
 */
package com.evnera.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public enum AssetsDBManager {
    getInstance;
    public static final String TAG = AssetsDBManager.class.getSimpleName().toString();
    // 获取应用程序数据库路径
    private static final String databasepath = "/data/data/%s/database";

    /**
     *@descrip: 从assets拷贝数据库到系统目录下。此时再对数据库操作，不会提示：
     *          找不到内部数据库文件。
     *@param mContext 上下文Context
     *@return 如果操作成功，则返回数据库文件名。如果操作失败，则返回null。
     */
    public String getDatabase(Context mContext,String dbfile){
        String sfile = null;
        if ( mContext == null ){
            return null;
        }
        Log.i(TAG, String.format("Create database %s", dbfile));
        String spath = getDatabaseFilepath(mContext,"");
        sfile = getDatabaseFile(mContext,"",dbfile);

        // An existing file is returned untouched, so the asset is copied only on the first call
        // and a changed asset never replaces an earlier copy.
        File file = new File(sfile);
        if (file.exists()) {
            return sfile;
        }
        File dirPath = new File(spath);
        // mkdirs is tried only when the folder is missing, and a false result there aborts with
        // null.
        if (dirPath.exists() == false && dirPath.mkdirs() == false) {
            Log.i(TAG, "Create \"" + spath + "\" fail!");
            return null;
        }
        if ( copyAssetsToFilesystem(mContext,dbfile,sfile) == false ){
            Log.i(TAG, String.format("Copy %s to %s fail!", dbfile, sfile));
            return null;
        }
        return sfile;
    }

    /**
     * Same flow as the overload above, but it works inside the subfolder dbFold and clears that
     * folder before copying. dbFold must not be null; an empty string selects the base folder.
     */
    public String getDatabase(Context mContext,String dbFold,String dbfile){
        String sfile = null;
        if ( mContext == null ){
            return null;
        }

        Log.i(TAG, String.format("Create database %s", dbfile));
        String spath = getDatabaseFilepath(mContext,dbFold);
        sfile = getDatabaseFile(mContext,dbFold,dbfile);

        File file = new File(sfile);
        if (file.exists()) {
            return sfile;
        }
        File dirPath = new File(spath);
        if (dirPath.exists() == false && dirPath.mkdirs() == false) {
            Log.i(TAG, "Create \"" + spath + "\" fail!");
            return null;
        }else {
            File[] childFile = dirPath.listFiles();
            // Old files are removed only when the folder holds two or more entries; a folder with
            // exactly one entry keeps it alongside the new copy.
            if (childFile != null && childFile.length > 1) {
                for (File f : childFile){
                    if (f != dirPath){
                        f.delete();
                    }
                }
            }
        }
        if ( copyAssetsToFilesystem(mContext,dbfile,sfile) == false ){
            Log.i(TAG, String.format("Copy %s to %s fail!", dbfile, sfile));
            return null;
        }
        return sfile;
    }

    //获取应用程序数据库路径
    private String getDatabaseFilepath(Context mContext,String dbFold){
        // For package com.example.app, dbFold "v2" gives "/data/data/com.example.app/database/v2"
        // and "" gives "/data/data/com.example.app/database".
        return dbFold.length() > 0 ? String.format( "/data/data/%s/database/"+dbFold, mContext.getApplicationInfo().packageName)
                : String.format("/data/data/%s/database", mContext.getApplicationInfo().packageName);
    }

    //获取应用程序数据库文件全路径
    private String getDatabaseFile(Context mContext, String dbFold,String dbfile){
        return getDatabaseFilepath(mContext,dbFold) + "/" + dbfile;
    }

    //数据库拷贝从assets到系统目录下
    private boolean copyAssetsToFilesystem(Context mContext,String assetsSrc, String des){
        Log.i(TAG, "Copy " + assetsSrc + " to " + des);
        InputStream istream = null;
        OutputStream ostream = null;
        try{
            AssetManager am = mContext.getAssets();
            istream = am.open(assetsSrc);
            ostream = new FileOutputStream(des);

            int length=-1;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop; each pass writes up
            // to 1024 bytes.
            while ( (length = istream.read(buffer)) > 0){
                ostream.write(buffer, 0, length);
            }
            istream.close();
            ostream.close();
            return true;
        }catch(Exception e){
            e.printStackTrace();
            try{
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            }catch (Exception ee){
                ee.printStackTrace();
            }
            // Deleting the destination after a failed copy keeps a partial file from passing the
            // exists check on the next call.
            new File(des).delete();
        }
        return false;
    }

}
