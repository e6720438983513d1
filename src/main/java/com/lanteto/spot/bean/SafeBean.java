/*
 * Tracks one named step with a wait time that defaults to 2*1000 = 2000, a done flag that starts
 * false, and an integer group that is 0 unless given.
 */
package com.lanteto.spot.bean;

public class SafeBean {

    private String name;
    private long waittime = 2 * 1000;
    private boolean done;
    private int group;

    public SafeBean(String name) {
        this.name = name;
        this.done = false;
    }

    public SafeBean(String name, long waittime) {
        this(name);
        this.waittime = waittime;
    }

    public SafeBean(String name, int group) {
        this(name);
        this.group=group;
    }
    /**
     * Assigns all three fields directly instead of chaining, so done keeps its field default of
     * false without being assigned. The result matches the other constructors.
     */
    public SafeBean(String name, long waittime, int group) {
        this.name = name;
        this.waittime = waittime;
        this.group = group;
    }

    public int getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public long getWaittime() {
        return waittime;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWaittime(long waittime) {
        this.waittime = waittime;
    }

}
