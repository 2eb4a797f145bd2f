/*
 * Holds one named set of five preset strings together with an integer id and an integer opt value,
 * as a plain mutable bean. Callers either pass all eight values to the full constructor or start
 * from the empty constructor and fill the fields through the setters; nothing is validated or
 * copied.
 */
package lorderen.quick.mpseventysix.model;

public class Presets {

    /**
     * Fields have package access, so code in the same package can read or write them without going
     * through the accessors.
     */
    int presetId;
    String presetName;
    String preset1;
    String preset2;
    String preset3;
    String preset4;
    String preset5;
    int opt;

    public Presets(int id, String name, String pr1, String pr2, String pr3, String pr4, String pr5, int opt) {
        presetId = id;
        presetName = name;
        preset1 = pr1;
        preset2 = pr2;
        preset3 = pr3;
        preset4 = pr4;
        preset5 = pr5;
        this.opt = opt;
    }

    /**
     * Leaves presetId and opt at 0 and every string null until the setters run.
     */
    public Presets() {

    }

    public String getPreset5() {
        return preset5;
    }

    public void setPreset5(String preset5) {
        this.preset5 = preset5;
    }

    public String getPreset4() {
        return preset4;
    }

    public void setPreset4(String preset4) {
        this.preset4 = preset4;
    }

    public String getPreset3() {
        return preset3;
    }

    public void setPreset3(String preset3) {
        this.preset3 = preset3;
    }

    public String getPreset2() {
        return preset2;
    }

    public void setPreset2(String preset2) {
        this.preset2 = preset2;
    }

    public String getPreset1() {
        return preset1;
    }

    public void setPreset1(String preset1) {
        this.preset1 = preset1;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public int getPresetId() {
        return presetId;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }
}
