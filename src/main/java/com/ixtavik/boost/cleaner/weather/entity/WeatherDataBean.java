/*
 * Holds a parsed forecast answer: the current conditions plus an hourly and a daily list of data
 * points. WeatherManager fills it with Gson and keeps the answer only when currently, hourly and
 * daily are all present, so code reading a saved answer can rely on those three. The fields have
 * no setters; Gson sets them by name. The hourly and daily point types share the name DataBean and
 * must be written with their outer class.
 */
package com.ixtavik.boost.cleaner.weather.entity;

import java.util.List;

/**
 * A forecast answer (Dark Sky shape): the current weather and the hourly and daily series.
 * Temperatures are in °F and times in seconds.
 */
public class WeatherDataBean {
    /**
     * Read-only outside this class, like every field here; values come only from parsing.
     */
    private CurrentlyBean currently;
    private HourlyBean hourly;
    private DailyBean daily;

    public CurrentlyBean getCurrently() {
        return currently;
    }

    public HourlyBean getHourly() {
        return hourly;
    }

    public DailyBean getDaily() {
        return daily;
    }

    public static class CurrentlyBean {
        private String icon;
        private String summary;
        /**
         * A double in °F; AndroidUtils.getSpannableByTemp takes an int, so callers must round or
         * cast before showing it.
         */
        private double temperature;
        private double apparentTemperature;
        private double humidity;
        private double pressure;
        private double visibility;
        private double windSpeed;

        public String getIcon() {
            return icon;
        }

        public String getSummary() {
            return summary;
        }

        public double getTemperature() {
            return temperature;
        }

        public double getApparentTemperature() {
            return apparentTemperature;
        }

        public double getHumidity() {
            return humidity;
        }

        public double getPressure() {
            return pressure;
        }

        public double getVisibility() {
            return visibility;
        }

        public double getWindSpeed() {
            return windSpeed;
        }
    }

    public static class HourlyBean {
        /**
         * One entry per hour, in the order the answer lists them.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Seconds since the epoch; multiply by 1000 before using it as Java milliseconds, for
             * example with Date.
             */
            private long time;
            /**
             * A name such as "clear-day", which AndroidUtils.getIconBitmapFromRes turns into a
             * drawable, falling back to the clear-day picture.
             */
            private String icon;
            private double temperature;

            public long getTime() {
                return time;
            }

            public String getIcon() {
                return icon;
            }

            public double getTemperature() {
                return temperature;
            }
        }
    }

    public static class DailyBean {
        /**
         * One entry per day; each carries a low and a high instead of a single temperature.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private long time;
            private String icon;
            /**
             * Sunrise and sunset are in seconds since the epoch, like time.
             */
            private long sunriseTime;
            private long sunsetTime;
            /**
             * Minimum and maximum for the day, in °F like the other temperatures.
             */
            private double temperatureMin;
            private double temperatureMax;

            public long getTime() {
                return time;
            }

            public String getIcon() {
                return icon;
            }

            public long getSunriseTime() {
                return sunriseTime;
            }

            public long getSunsetTime() {
                return sunsetTime;
            }

            public double getTemperatureMin() {
                return temperatureMin;
            }

            public double getTemperatureMax() {
                return temperatureMax;
            }
        }
    }
}
