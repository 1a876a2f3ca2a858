package com.lornera.bassbooster;

/**
 * A saved preset: its name and its ten band levels as text.
 */
public class Preset {

    private String name;
    private String[] bandLevels;

    public Preset(String name, String[] bandLevels) {
        this.name = name;
        this.bandLevels = bandLevels;
    }

    public String getName() {
        return name;
    }

    public String[] getBandLevels() {
        return bandLevels;
    }
}
