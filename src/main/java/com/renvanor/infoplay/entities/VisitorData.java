/*
 * Flat holder of eight display strings for one visitor entry, filled by the eight-argument
 * constructor or by setters and returned unchanged by the getters. Nothing is parsed or checked,
 * so date, time, gender and date of birth stay in whatever text form the caller supplied.
 */
package com.renvanor.infoplay.entities;

public class VisitorData {

    private String path;
    private String date;
    private String time;
    private String name;
    private String gen;
    private String dob;
    private String subsName;
    private String reader;

    /**
     * Leaves all eight fields null until their setters run.
     */
    public VisitorData() {

    }

    public String getDate() {
        return date;
    }

    public String getDob() {
        return dob;
    }

    public String getGen() {
        return gen;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getReader() {
        return reader;
    }

    public String getSubsName() {
        return subsName;
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReader(String reader) {
        this.reader = reader;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Parameter order is path, date, time, name, gen, dob, subsName, reader; every parameter is a
     * String, so swapping two of them still compiles but stores the values in the wrong fields.
     */
    public VisitorData(String path, String date, String time, String name, String gen, String dob, String subsName, String reader) {
        this.path = path;
        this.date = date;
        this.time = time;
        this.name = name;
        this.gen = gen;
        this.dob = dob;
        this.subsName = subsName;
        this.reader = reader;
    }

}
