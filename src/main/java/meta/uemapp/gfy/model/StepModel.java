/*
 * Holds one step-count record as five public String fields, each with a plain getter and setter
 * and no checks. It implements Serializable with a fixed serialVersionUID, so instances can be
 * written to and read back from Java object streams.
 */
package meta.uemapp.gfy.model;

import java.io.Serializable;

public class StepModel implements Serializable {
    public static final long serialVersionUID = 6603812201428532182L;
    /**
     * The count is held as text, not as a number, so callers must parse it before doing
     * arithmetic, and a null or non-numeric value will fail at that point.
     */
    public String stepCount;
    public String stepEnd;
    public String stepStart;
    public String theDay;
    public String theTime;

    public String getStepCount() {
        return this.stepCount;
    }

    public String getStepEnd() {
        return this.stepEnd;
    }

    public String getStepStart() {
        return this.stepStart;
    }

    public String getTheDay() {
        return this.theDay;
    }

    public String getTheTime() {
        return this.theTime;
    }

    public void setStepCount(String stepCount) {
        this.stepCount = stepCount;
    }

    public void setStepEnd(String stepEnd) {
        this.stepEnd = stepEnd;
    }

    public void setStepStart(String stepStart) {
        this.stepStart = stepStart;
    }

    public void setTheDay(String theDay) {
        this.theDay = theDay;
    }

    public void setTheTime(String theTime) {
        this.theTime = theTime;
    }
}
