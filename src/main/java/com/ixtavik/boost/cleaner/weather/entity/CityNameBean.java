/*
 * Holds a reverse geocode answer as nested lists: results, each with its address components, each
 * component with only its short name.
 */
package com.ixtavik.boost.cleaner.weather.entity;

import java.util.List;

/**
 * A reverse geocode answer (Google geocode shape): results, each with its address components.
 */
public class CityNameBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        /**
         * The snake_case names match the answer's keys, so a parser that maps keys to field names
         * can fill them.
         */
        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class AddressComponentsBean {
            private String short_name;

            /**
             * The only value kept for each address component.
             */
            public String getShort_name() {
                return short_name;
            }
        }
    }
}
