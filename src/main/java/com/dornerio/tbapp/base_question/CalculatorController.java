package com.dornerio.tbapp.base_question;

import android.content.Context;
import android.view.View;

/**
 * Drives the on-screen calculator panel of a question screen: shows and hides the panel view and
 * keeps whether it is open, whether the plain (normal) calculator is used instead of the scientific
 * one, and whether the test's calculator mode is on.
 */
public class CalculatorController {
    private final View panel;
    private final Context context;
    private boolean open;
    private boolean visible;
    private boolean normalCalculator;
    private boolean modeEnabled;

    public CalculatorController(View panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    /** Starts closed, with the panel hidden. */
    public void initialize() {
        open = false;
        visible = false;
        if (panel != null) panel.setVisibility(View.GONE);
    }

    public void show() {
        visible = true;
        open = true;
        if (panel != null) panel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        visible = false;
        open = false;
        if (panel != null) panel.setVisibility(View.GONE);
    }

    public void open() {
        show();
    }

    public void close() {
        hide();
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isNormalCalculator() {
        return normalCalculator;
    }

    public void setNormalCalculator(boolean normalCalculator) {
        this.normalCalculator = normalCalculator;
    }

    public boolean isModeEnabled() {
        return modeEnabled;
    }

    public void setModeEnabled(boolean modeEnabled) {
        this.modeEnabled = modeEnabled;
    }
}
