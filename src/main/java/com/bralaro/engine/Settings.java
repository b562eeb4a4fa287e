/*
 * Holds integer game settings, each with a name, fixed bounds, a default, and a current value that
 * starts at the default.
 */
package com.bralaro.engine;

public class Settings {
    /**
     * Setting is an inner, non-static class, so it can only be created through a Settings
     * instance.
     */
    public class Setting {
        public String Name;
        public final int Min;
        public final int Max;
        public final int Default;
        public int Current;

        public Setting(String name, int min, int max, int def) {
            Name = name;
            Min = min;
            Max = max;
            Default = def;
            Current = Default;
        }
    }


    public Setting AnimationQuality = new Setting("animation_quality", 1, 5, 5);
    public Setting SoundVolume = new Setting("sound_volume", 1, 10, 5);

}
