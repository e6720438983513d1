/*
 * Tracks one named step with a wait time that defaults to 2*1000 = 2000 and a done flag that
 * starts false and changes through setDone.
 */
package com.lanteto.spot.bean;

public class OptimizeBean {

    private String name;
    private long waittime = 2*1000;
    private boolean done;

    public OptimizeBean(String name) {
        this.name = name;
        this.done = false;
    }

    /**
     * Chains to the one-argument constructor, so done is set false before the default wait time is
     * replaced.
     */
    public OptimizeBean(String name,long waittime) {
        this(name);
        this.waittime=waittime;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setWaittime(long waittime) {
        this.waittime = waittime;
    }

}
