/*
 * Holds five String attributes of a rating event. Callers may set them all at once through the
 * five-argument constructor or one by one through the setters, and the getters return the stored
 * values as given.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class RateEventAttributes {
    private String moduleId;
    private String moduleType;
    private String moduleName;
    private String module;
    private String screen;

    /**
     * Leaves all five fields null until the setters are called.
     */
    public RateEventAttributes() {
    }

    /**
     * Arguments are taken in field order and are all Strings, so swapping two, such as moduleId
     * and moduleName, compiles but stores them in the wrong fields.
     */
    public RateEventAttributes(String moduleId, String moduleType, String moduleName, String module, String screen) {
        this.moduleId = moduleId;
        this.moduleType = moduleType;
        this.moduleName = moduleName;
        this.module = module;
        this.screen = screen;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
