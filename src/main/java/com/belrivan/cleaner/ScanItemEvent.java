/*
 * Wraps one Info row, posted as an event when a scan finds an item for the junk list. Info has no
 * setters, so a row's size, path, title and selection stay as posted. To change selection, a new
 * Info is built. detail and data are untyped, so readers cast them to whatever the poster stored.
 */
package com.belrivan.cleaner;

// A row found by a scan and shown in the junk list: size, path, title, selection and its extra data.
public class ScanItemEvent {
    private Info info;

    public ScanItemEvent(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private float size;
        private String path;
        private String title;
        private boolean selected;
        private Object detail;
        private Object data;

        public Info(float size, String path, String title, boolean selected, Object detail, Object data) {
            this.size = size;
            this.path = path;
            this.title = title;
            this.selected = selected;
            this.detail = detail;
            this.data = data;
        }

        public float getSize() {
            return size;
        }

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public Object getDetail() {
            return detail;
        }

        public Object getData() {
            return data;
        }
    }
}
