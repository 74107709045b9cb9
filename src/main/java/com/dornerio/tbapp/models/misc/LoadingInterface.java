package com.dornerio.tbapp.models.misc;

/** What a loader shows while a request runs; DUMMY shows nothing. */
public interface LoadingInterface {
    void startLoading(String message);

    void setMessage(String message);

    void show();

    void endLoading();

    LoadingInterface DUMMY = new LoadingInterface() {
        public void startLoading(String message) { }

        public void setMessage(String message) { }

        public void show() { }

        public void endLoading() { }
    };
}
