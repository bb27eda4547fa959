package com.ixtavik.boost.cleaner.weather.entity;

/**
 * The city of a current-weather answer (OpenWeatherMap shape): its name and id.
 */
public class CityANDIdBean {
    /**
     * There are no setters. Field names match the answer's keys, so renaming a field stops it
     * being filled.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
