// Stand-in for libGDX's Files: internal files come from the working directory or the classpath,
// external ones from under user.home, absolute ones as given.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public class Files {
    public enum FileType {
        Internal, External, Absolute
    }

    public FileHandle getFileHandle(String path, FileType type) {
        return new FileHandle(path, type);
    }

    public FileHandle internal(String path) { return getFileHandle(path, FileType.Internal); }

    public FileHandle external(String path) { return getFileHandle(path, FileType.External); }

    public FileHandle absolute(String path) { return getFileHandle(path, FileType.Absolute); }

    /**
     * Always true; Android's libGDX checks storage state.
     */
    public boolean isExternalStorageAvailable() { return true; }
}
