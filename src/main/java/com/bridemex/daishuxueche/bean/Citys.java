/*
 * Keeps one shared list of city positions and the index of the selected city, seeded with a single
 * entry when the instance is first built. Both the list and the index are static, so every caller
 * of getIntance sees the same data, and the instance setters overwrite that shared state.
 * getPosition reads the entry at the selected index, and addPosition inserts new cities at the
 * front.
 */
package com.bridemex.daishuxueche.bean;

import java.util.ArrayList;
import java.util.List;

public class Citys {
    private static List<Position> positions;
    private static Citys instance = null;
    private static int selectPos = 0;

    private Citys() {
        if (positions == null) {
            positions = new ArrayList<Position>();
            positions.add(new Position("610100", "西安", 34.263161, 108.948021));
        }
    }

    public static Citys getIntance() {
        if (instance == null) {
            synchronized (Citys.class) {
                instance = new Citys();
            }
        }

        return instance;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * Throws IndexOutOfBoundsException when selectPos is outside the list.
     */
    public Position getPosition() {

        return positions.get(selectPos);
    }

    public void addPosition(String city_id, String city, double lat, double lng) {
        // Inserting at index 0 shifts older entries up without moving selectPos. With the seeded
        // city at index 0 and selectPos 0, one add makes getPosition return the new city, and the
        // seeded city moves to index 1.
        positions.add(0,new Position(city_id, city, lat, lng));
    }

    public class Position {
        private String city_id;
        private String city;
        private double lat;
        private double lng;

        public Position(String city_id, String city, double lat, double lng) {
            this.city_id = city_id;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
