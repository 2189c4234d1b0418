package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import nativ.NativeEnv;
import nativ.NativeException;

public final class AppDirs {
    
    private static boolean              ready = false;
    private static boolean          released  = false;
    private static File                rootDir;
    private static File                dataDir;
    private static File                logDir;
    private static File               cacheDir;
    private static File                workDir;
    private static File                 subDir;

    private AppDirs() {}
    
    /**
     * probes the directory by creating and removing a temporary file
     */
    public static boolean isWritable(File parent) {
        try {
            File t = File.createTempFile(strings[26], null, parent);
            String untill = strings[48];       

            FileUtils.deleteOrWarn(t, untill);
            
            return true;
        }
        catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
    
    /**
     * with retry only the ready flag is cleared; otherwise the global paths
     * are cleared and the state is marked as released
     */
    public static void reset(boolean retry) {
        if (retry) {
            ready = false;
        }
        else {
            released = true;
            rootDir = null;
            logDir = null;
            dataDir = null;
            cacheDir = null;
        }
    }
    
    public static java.io.File getWorkDir() {
        return workDir;  
    }
    
    public static java.io.File getSubDir() {
        return subDir;  
    }

    public static java.io.File getRootDir() {
        return rootDir;
    }

    public static java.io.File getCacheDir() {
        return cacheDir;
    }

    public static java.io.File getLogDir() {
        return logDir;
    }

    public static java.io.File getDataDir() {
        return dataDir;
    }

    public static boolean isReleased() {
        return released;
    }

    /**
     * the given dirPath should not be null
     */
    public static boolean setWorkDir(String dirPath, Component parent) {
        File workDirCandid = new File(dirPath);
        File workDirCandid1 = workDirCandid;

        File dir = workDirCandid1;
        if (!dir.isAbsolute()) {
            String str11 = strings[33];
            String str12 = str11;

            String dirPath1 = dirPath;
            str12 += dirPath1;

            String str2 = strings[37];
            str12 += str2;

            MessageDialog.showAlert(parent, str12);

            return false;
        }

        File dir1 = workDirCandid1;
        File root = rootDir;

        if (FileUtils.isSameFile(dir1, root)) {
            String str1 = strings[8];
            String str2 = str1;

            String dirPath1 = dirPath;
            str2 += dirPath1;

            String str3 = strings[47];
            str2 += str3;

            MessageDialog.showAlert(parent, str2);
            return false;
        }

        File dir2 = workDirCandid1;
        if (!dir2.exists()) {
            boolean res = dir2.mkdir();

            if (res == false) {
                String succeded = strings[4];
                String mkdirFailure = succeded;

                String dirPath1 = dirPath;
                mkdirFailure += dirPath1;

                String succeded1 = strings[42];
                mkdirFailure += succeded1;

                MessageDialog.showAlert(parent, mkdirFailure);

                return false;
            }
        }

        File file = workDirCandid1;
        String workDirName = strings[28];

        String check = checkDirectory(file, workDirName, true, parent);
        String res = check;
        
        if (res != null) {
            return false;
        }

        workDir = workDirCandid1;

        File parent1  = workDir;
        String subDirCandidPath = strings[31];
        
        subDir = new File(parent1, subDirCandidPath);
        File subDirCandidate = subDir;
        
        File file1 = subDirCandidate;
        if (!file1.exists()) {
            boolean res1 = file1.mkdir();
            if (res1 == false) {
                File dir3 = subDirCandidate;
                String logStr1 = strings[45];
                String logStr = logStr1;

                String log2 = dir3.toString();
                logStr += log2;

                String log = strings[17];
                logStr += log;

                Logger.log(logStr);
            }
        }

        File file2 = subDirCandidate;
        String subDirName = strings[1];
        res = checkDirectory(file2, subDirName, true, parent);
        
        if (res != null) {
            return false;
        }
        
        if (isWritable(workDir) && isWritable(subDir)) {
            ready = true;
        }
                
        return true;
    }
    
    public static String resolvePath(String pathArg) {
        String arg0 = pathArg;
        boolean check = true;
        
        return resolveDirectory(arg0, check);
    }
    
    public static boolean isReady() {
        return ready;
    }
    
    /**
     * determines the root directory and creates its subdirectories;
     * returns an error message, or null on success
     */
    private static String resolveDirectory(String s, boolean thoroughCheck) {
        String arg0 = s;
        boolean configFileAbsentOnStartup = arg0 == null;
        
        // 1) determine root directory
        String basePath = strings[43].isEmpty() ? null : System.getProperty(strings[43]);
        if (basePath == null && s == null) {
            // without a base folder the per-user folders stay unset
            return "the base folder of the per-user folders is unknown";
        }
        String linuxAlternativeDirPath = null;
        
        if (Platform.isLinux()) {
            try {
                // parent directory of the path reported by the native layer
                String path = NativeEnv.queryPath(strings[16]);

                File file = new File(path);
                linuxAlternativeDirPath = file.getParent();
            } 
            catch (NativeException ex) {                    }

            if (linuxAlternativeDirPath != null) {
                if (linuxAlternativeDirPath.equals(basePath)) {
                    linuxAlternativeDirPath = null;
                }
                else if (!new File(linuxAlternativeDirPath).exists()) {
                    linuxAlternativeDirPath = null;
                }
            }
        }

        String s2 = s;
        if (s2 == null) {
            String str1 = strings[14];
            rootDir = new File(basePath, str1);
            
            if (linuxAlternativeDirPath != null) {
                File root = rootDir;
                boolean exists = root.exists();
                
                if (!exists) {
                    File newRoot = new File(linuxAlternativeDirPath, strings[12]);
                    boolean newRootExists = newRoot.exists();
                    
                    if (newRootExists) {
                        rootDir = newRoot;
                        
                        basePath = linuxAlternativeDirPath;
                    }
                }
            }
        }
        else {
            String arg01 = s;
            rootDir = new File(arg01);

            File root = rootDir;
            boolean absolute = root.isAbsolute();

            if (!absolute) {
                String begin = strings[22];

                String arg = s;
                begin += arg;

                String end = strings[6];
                String content = begin += end;

                return content;
            }

            rootDir = FileUtils.normalize(rootDir);
        }
        
        // 2) create root directory, if it does not exist
        {
            File root = rootDir;
            
            if (!root.exists() && !root.mkdir()) {
                if (!configFileAbsentOnStartup) {
                    String logStr = strings[10] + rootDir.getAbsolutePath() + strings[17];
                    Logger.log(logStr);
                }
                else if (Platform.isWindows()) {
                    String started = strings[11] + rootDir.getAbsolutePath() + strings[53];
                    Logger.log(started);
                }
                else {
                    // fall back to another directory below the base path
                    rootDir = new File(basePath, strings[39]);

                    File rootDir1 = rootDir;
                    if (!rootDir1.exists() && !rootDir1.mkdir()) {
                        String logStr3 = strings[10] + rootDir1.getAbsolutePath() + strings[17];
                        Logger.log(logStr3);
                    }
                }
            }
        }
        
        // 3) check the root directory
        String parentDir = strings[38];
        
        File parentDir1 = rootDir;
        boolean respectCaptialLetters = false;
        
        String res = checkDirectory(parentDir1, parentDir, respectCaptialLetters, null);
       
        if (res != null) {
            if (!configFileAbsentOnStartup || !thoroughCheck || !Platform.isWindows()) {
                return res;
            }

            String envPathKey = strings[54];
            String envPath = System.getenv(envPathKey);

            if (envPath != null) {
                // retry once below the directory given by the environment
                String arg = envPath + File.separator + strings[12];
                return resolveDirectory(arg, false);
            }
            return res;
        }
        
        // 4) create the subdirectories of the root directory
        File configDir = new File(rootDir, strings[35]);
        if (!configDir.exists() && !configDir.mkdir()) {
            String str3 = strings[25] + configDir.getAbsolutePath() + strings[17];
            Logger.log(str3);
        }
        
        if (configDir.exists()) {
            File configFirstSubDir = new File(configDir, strings[0]);
            if (!configFirstSubDir.exists() && !configFirstSubDir.mkdir()) {
                String str1 = strings[46] + configFirstSubDir.getAbsolutePath() + strings[17];
                Logger.log(str1);
            }

            File configSecondSubDir = new File(configDir, strings[9]);
            if (!configSecondSubDir.exists() && !configSecondSubDir.mkdir()) {
                String str1 = strings[23] + configSecondSubDir.getAbsolutePath() + strings[17];
                Logger.log(str1);
            }
        }
        
        logDir = new File(rootDir, strings[7]);
        if (!logDir.exists() && !logDir.mkdir()) {
            String res2 = strings[44] + logDir.getAbsolutePath() + strings[17];
            Logger.log(res2);
        }

        String sLogDirName = checkDirectory(logDir, strings[19], false, null);
        
        if (sLogDirName != null)
            return sLogDirName;

        cacheDir = new File(rootDir, strings[41]);
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            String logStr = strings[36] + cacheDir.getAbsolutePath() + strings[17];
            Logger.log(logStr);
        }
        
        String sCacheName0 = checkDirectory(cacheDir, strings[2], false, null);
        
        if (sCacheName0 != null)
            return sCacheName0;
        
        dataDir = new File(rootDir, strings[30]);
        if (!dataDir.exists() && !dataDir.mkdir()) {
            String abs1 = strings[3] + dataDir.getAbsolutePath() + strings[17];
            Logger.log(abs1); 
        }
        
        String sName = strings[15];
        String res0 = checkDirectory(dataDir, sName, false, null);
                
        return res0;
    }

    private static String checkDirectory(File dir, String caption, boolean showDialog, Component parent) {
        String dirName = caption;
        String msg = null;
        
        boolean exists = dir.exists();
        
        if (!exists) {
            File parentFile = dir.getParentFile();
            
            if (parentFile != null && !parentFile.exists()) {
                String dirAbsPath = dir.getAbsolutePath();
                String absParentPath = parentFile.getAbsolutePath();
                
                msg = strings[40] + dirName + strings[18] + dirAbsPath + strings[5] + absParentPath + strings[13];
            }
            else if (parentFile != null) {
                String dirAbsPath = dir.getAbsolutePath();
                String parentAbs = parentFile.getAbsolutePath();
                
                msg = strings[21] + dirName + strings[32] + dirAbsPath + strings[52] + parentAbs + strings[29];
            }
            else {
                String dirAbsPath = dir.getAbsolutePath();
                
                msg = strings[21] + dirName + strings[32] + dirAbsPath + strings[24];
            }
        }
        else if (!dir.isDirectory()) {
            String path = dir.getAbsolutePath();
            
            msg = strings[49] + dirName + strings[20] + path + strings[51];
        }
        else if (dir.list() == null) {
            // the directory exists but its content cannot be listed
            String path = dir.getAbsolutePath();
            
            msg = strings[50] + dirName + strings[34] + path + strings[27];
        }
        
        if (msg != null && showDialog)
            MessageDialog.showAlert(parent, msg);
        
        return msg;
    }

private static char[] toCharBuffer(String str) {char[] ca = str.toCharArray(); if (ca.length == 1) ca[0] = (char) (ca[0] ^ 120); return ca;}
private static final String[]    strings;
static {
    String[] ss = new String[55];
    java.util.Arrays.fill(ss, "");
    int _n = 0;
    String ds = "";
    int _nl = "".length();
    char _k = '\u0007';
    int _i = -1;
    outer:
    while (true) {
        int _m = 49;
        _i++;
        String str = ds.substring(_i, Math.min(_i + _k, ds.length()));
        int _pass = -1;
        while (true) {
            char[] data = toCharBuffer(str);
            for (int j = -1 ; ++j < data.length; ) {
            switch (j % 7) {
              case 0: data[j] = (char)(data[j]^_m^127); break;
              case 1: data[j] = (char)(data[j]^_m^115); break;
              case 2: data[j] = (char)(data[j]^_m^36); break;
              case 3: data[j] = (char)(data[j]^_m^42); break;
              case 4: data[j] = (char)(data[j]^_m^47); break;
              case 5: data[j] = (char)(data[j]^_m^62); break;
              default: data[j] = (char)(data[j]^_m^120); break;
            }
            }
            String sb = new String(data);
            ss[_n++] = sb.intern();
            if (_pass == 0) {
                if ((_i += _k) < _nl) {
                    _k = ds.charAt(_i);
                }
                else {
                    strings = ss;
                    break outer;
                }
            }
            else {
                if ((_i += _k) < _nl) {
                    _k = ds.charAt(_i);
                    continue outer;
                }
                ds = "";
                _nl = "".length();
                _k = '\u0003';
                _i = -1;
            }
            _m = 81;
            _i++;
            str = ds.substring(_i, Math.min(_i + _k, ds.length()));
            _pass = 0;
        }
    }
}
}
