/*
 * Works out whether the device runs a 32- or 64-bit CPU architecture, and whether its primary ABI
 * is x86. getArchType tries three checks in order and returns "64" at the first that succeeds. The
 * first is a non-empty 64-bit ABI list system property, the second is arch64 in the first line of
 * /proc/cpuinfo, and the third is the ELF class byte of the system libc. System properties are
 * read by reflection through getSystemProperty. The ELF byte comes from readELFHeaderIndentArray,
 * which returns the file's 16-byte identification block. Every Log call here is guarded by
 * LOG_ENABLE.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class CpuUtils {
    private static final String CPU_ARCHITECTURE_KEY_64 = "ro.product.cpu.abilist64";
    public static final String CPU_ARCHITECTURE_TYPE_32 = "32";
    public static final String CPU_ARCHITECTURE_TYPE_64 = "64";
    /**
     * Offset of the class byte within the ELF e_ident block; ELFCLASS32 and ELFCLASS64 are the two
     * values it takes.
     */
    private static final int EI_CLASS = 4;
    private static final int ELFCLASS32 = 1;
    private static final int ELFCLASS64 = 2;
    private static boolean LOG_ENABLE = true;
    private static final String PROC_CPU_INFO_PATH = "/proc/cpuinfo";
    private static final String SYSTEM_LIB_C_PATH = "/system/lib/libc.so";
    private static final String SYSTEM_LIB_C_PATH_64 = "/system/lib64/libc.so";

    /**
     * Returns true when the primary ABI property contains x86, so both x86 and x86_64 match, while
     * an ARM value gives false.
     */
    public static boolean checkIfCPUx86() {
        // The "arm" default applies only if the reflective lookup throws. An unset property comes
        // back as the empty string, which also reads as not x86.
        String abi = getSystemProperty("ro.product.cpu.abi", "arm");
        if (abi.contains("x86"))
            return true;
        else
            return false;
    }

    /**
     * Returns the strings "64" or "32", matching CPU_ARCHITECTURE_TYPE_64 and
     * CPU_ARCHITECTURE_TYPE_32. The property check runs first, so the file reads below happen only
     * when that property is empty.
     */
    public static String getArchType(Context context) {
        // Any non-empty 64-bit ABI list, for example one naming arm64-v8a, is taken to mean a
        // 64-bit CPU.
        if (getSystemProperty(CPU_ARCHITECTURE_KEY_64, "").length() > 0) {
            if (LOG_ENABLE) {
                Log.d("###############getSystemProperty", "CPU arch is 64bit");
            }
            return "64";
        } else if (isCPUInfo64()) {
            return "64";
        } else {
            // This is the last check: if libc's ELF header does not show 64-bit either, the device
            // is reported as 32-bit.
            if (isLibc64()) {
                return "64";
            }
            if (LOG_ENABLE) {
                Log.d("###############getArchType()", "return cpu DEFAULT 32bit!");
            }
            return "32";
        }
    }

    /**
     * Reads an Android system property by reflection on the hidden android.os.SystemProperties
     * class. A reflection failure is logged and leaves defaultValue as the result. On success, the
     * lookup's own fallback is the empty string, so an unset key returns "" and callers test the
     * length.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // get is a static method, so invoke ignores the clazz receiver.
            ret = (String) clazz.getMethod("get", String.class, String.class).invoke(clazz, key, "");
        } catch (Exception e) {
            if (LOG_ENABLE) {
                Log.d("getSystemProperty", "key = " + key + ", error = " + e.getMessage());
            }
        }
        if (LOG_ENABLE) {
            Log.d("getSystemProperty", key + " = " + ret);
        }
        return ret;
    }

    /**
     * Returns true only if the first line of /proc/cpuinfo contains arch64 in any case, so a first
     * line naming AArch64 matches. Later lines are not read, and a missing file or any read error
     * gives false.
     */
    private static boolean isCPUInfo64() {
        File cpuFile = new File(PROC_CPU_INFO_PATH);
        if (cpuFile.exists()) {
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new FileInputStream(cpuFile);
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 512);
               String readline = bufferedReader.readLine();
                if (readline != null && readline.length() > 0) {
                    if (readline.toLowerCase(Locale.US).contains("arch64")) {
                        if (LOG_ENABLE) {
                            Log.d("###############isCPUInfo64()", "/proc/cpuinfo contains is arch64");
                        }
                        // Each return path closes the reader and stream itself; a failure to close
                        // is printed but never changes the result.
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (inputStream == null) {
                            return true;
                        }
                        try {
                            inputStream.close();
                            return true;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return true;
                        }
                    }
                }
                if (LOG_ENABLE) {
                    Log.d("###############isCPUInfo64()", "/proc/cpuinfo is not arch64");
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                return false;
            } catch (Throwable th) {
                try {
                    if (LOG_ENABLE) {
                        Log.d("###############isCPUInfo64()", "read /proc/cpuinfo error = " + th.toString());
                    }
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks the 32-bit libc path first and then the 64-bit one, returning true as soon as either
     * file's EI_CLASS byte equals 2 (ELFCLASS64). Missing, short or unreadable files are passed
     * over.
     */
    private static boolean isLibc64() {
        byte[] indentArray;
        File systemLibcFile = new File(SYSTEM_LIB_C_PATH);
        if (systemLibcFile.exists()) {
            indentArray = readELFHeaderIndentArray(systemLibcFile);
            // e_ident[EI_CLASS] == ELFCLASS64
            if (indentArray != null && indentArray[EI_CLASS] == (byte) 2) {
                if (LOG_ENABLE) {
                    Log.d("###############isLibc64()", "/system/lib/libc.so is 64bit");
                }
                return true;
            }
        }
        // Reached when /system/lib/libc.so is absent or not 64-bit; a 64-bit libc at this path
        // also counts as a 64-bit system.
        File system64libcFile = new File(SYSTEM_LIB_C_PATH_64);
        if (system64libcFile.exists()) {
            indentArray = readELFHeaderIndentArray(system64libcFile);
            if (indentArray != null && indentArray[EI_CLASS] == (byte) 2) {
                if (LOG_ENABLE) {
                    Log.d("###############isLibc64()", "/system/lib64/libc.so is 64bit");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first 16 bytes of the file, the ELF e_ident block, or null when the file is
     * missing, unreadable or shorter than 16 bytes. Callers read byte 4 of it.
     */
    private static byte[] readELFHeaderIndentArray(File elfFile) {
        if (elfFile == null || !elfFile.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(elfFile);
            byte[] ELFHeader = new byte[16];
            // A single read may return fewer bytes than asked for; any short count is treated as
            // failure and is not retried.
            int readLen = inputStream.read(ELFHeader, 0, ELFHeader.length);
            if (readLen != ELFHeader.length) {
                if (LOG_ENABLE) {
                    Log.e("readELFHeaderIndentArray", "Error: e_indent lenght should be 16, but actual is " + readLen);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return ELFHeader;
        } catch (Throwable th) {
            try {
                if (LOG_ENABLE) {
                    Log.e("readELFHeaderIndentArray", "Error:" + th.toString());
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    }
                }
            }
            return null;
        }
    }
}
