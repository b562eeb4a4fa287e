// Stand-in for libGDX's FileHandle: internal = the path under the working directory if it is
// there, else the classpath resource; external = under user.home; absolute = the path as given.
package com.badlogic.gdx.files;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandle {
    private final String path;
    private final FileType type;

    public FileHandle(String path, FileType type) {
        this.path = path.replace('\\', '/');
        this.type = type;
    }

    public String path() { return path; }

    private File file() {
        return type == FileType.External ? new File(System.getProperty("user.home"), path) : new File(path);
    }

    private String resource() {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public boolean exists() {
        if (file().exists()) return true;
        return type == FileType.Internal && FileHandle.class.getClassLoader().getResource(resource()) != null;
    }

    public InputStream read() {
        try {
            if (type == FileType.Internal && !file().exists()) {
                InputStream in = FileHandle.class.getClassLoader().getResourceAsStream(resource());
                if (in == null) throw new IOException("not found");
                return in;
            }
            return new FileInputStream(file());
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + path + " (" + type + ")");
        }
    }

    public OutputStream write(boolean append) {
        if (type == FileType.Internal) throw new GdxRuntimeException("Cannot write to an internal file: " + path);
        try {
            File f = file();
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            return new FileOutputStream(f, append);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error writing file: " + path + " (" + type + ")");
        }
    }

    public void mkdirs() {
        if (type == FileType.Internal) throw new GdxRuntimeException("Cannot mkdirs with an internal file: " + path);
        file().mkdirs();
    }

    public FileHandle parent() {
        int slash = path.lastIndexOf('/');
        return new FileHandle(slash < 0 ? "" : path.substring(0, slash), type);
    }

    public FileHandle child(String name) {
        return new FileHandle(path.isEmpty() ? name : path + "/" + name, type);
    }
}
