/*
 * Gives file helpers that report failure by returning false or null instead of throwing. Static
 * methods copy, append, delete, create, test and read files by path, while instance methods
 * resolve names under a root that each subclass supplies through getBasePath. Every stream is
 * closed in a finally block and errors from closing are dropped, so a true result means only that
 * the read and write calls finished without an exception.
 */
package com.oblaren.gfc.b.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileUtils {

    protected FileUtils() {
    }

    /**
     * Copies in 4096-byte chunks, calling onStart once both files are open and onProgress with
     * each chunk's size, not a running total; a 10000-byte file reports 4096, 4096, then 1808. An
     * existing target is truncated by FileOutputStream, and an empty source still returns true
     * after onStart.
     */
    public static final boolean copyFile(String from, String to, ProgressListener listener) {
        if (isEmpty(from) || isEmpty(to)) {
            return false;
        }

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(from);

            File outFile = new File(to);
            if (outFile.exists() == false) {
                if (outFile.createNewFile() == false) {
                    return false;
                }
            }

            out = new FileOutputStream(outFile);

            byte[] bytes = new byte[4096];
            if (listener != null) {
                listener.onStart();
            }

            for (;;) {
                int len = in.read(bytes);
                if (len == -1) {
                    break;
                }

                out.write(bytes, 0, len);
                if (listener != null) {
                    listener.onProgress(len);
                }
            }
            out.flush();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }

        return true;
    }

    /**
     * Opens in append mode, creating the file if it is missing; a length of zero still creates it
     * and returns true.
     */
    public static final boolean appendBytes(String path, byte[] bytes, int length) {
        if (isEmpty(path) || bytes == null || length < 0) {
            return false;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path, true);
            out.write(bytes, 0, length);
            out.flush();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }

        return true;
    }

    public static final boolean deleteFile(String path) {
        if (isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }

        return false;
    }

    public static final boolean createFile(String path) {
        if (isEmpty(path)) {
            return false;
        }

        File fd = new File(path);

        try {
            // createNewFile yields false when the file already exists, and an IOException, such as
            // for a missing parent directory, also ends in false.
            return fd.createNewFile();
        } catch (IOException e) {
        }

        return false;
    }

    public static final boolean exists(String path) {
        if (isEmpty(path)) {
            return false;
        }

        return new File(path).exists();
    }

    public static final byte[] readBytes(String path) {
        if (!exists(path)) {
            return null;
        }

        FileInputStream in = null;
        try {
            File file = new File(path);
            // An empty file gives null, not an empty array, so callers can't tell it from a
            // missing one.
            if (file.isDirectory() || file.length() <= 0) {
                return null;
            }

            in = new FileInputStream(path);
            byte[] bytes = new byte[(int) file.length()];
            // One read call must fill the whole buffer; any shorter count returns null.
            if (in.read(bytes) != file.length()) {
                return null;
            }

            return bytes;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static final boolean isEmpty(String string) {
        return string == null || string.length() <= 0;
    }

    public abstract String getBasePath();

    /**
     * Joins the base path and the non-empty parts with the platform separator without touching the
     * disk. With base /files, dir d and file a.txt the result is /files/d/a.txt, and an empty dir
     * gives /files/a.txt; a null or empty base returns null.
     */
    public final String buildPath(String dirName, String fileName) {
        String basePath = getBasePath();
        if (isEmpty(basePath)) {
            return null;
        }

        StringBuilder buf = new StringBuilder(basePath);
        if (isEmpty(dirName) == false) {
            buf.append(File.separator).append(dirName);
        }

        if (isEmpty(fileName) == false) {
            buf.append(File.separator).append(fileName);
        }

        return buf.toString();
    }

    /**
     * mkdir makes one level only, so missing parents in dirName make it fail; an existing
     * directory also returns false, so false does not mean the directory is absent.
     */
    public final boolean createDirectory(String dirName) {
        if (isEmpty(dirName)) {
            return false;
        }

        String basePath = getBasePath();
        if (isEmpty(basePath)) {
            return false;
        }

        File dirFile = new File(basePath + File.separator + dirName);
        if (dirFile.exists() == false) {
            return dirFile.mkdir();
        }

        return false;
    }

}
