/*
 * One page of points records. all_page gives the total page count and list holds the records of
 * this page. Each record has user and task ids, a record type, a title, a point amount, an icon
 * and a creation time.
 */
package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * One page of the points records.
 */
public class IntegralRecord {
    private int all_page;
    private List<ListBean> list;

    public int getAll_page() {
        return all_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int user_id;
        private int task_id;
        private int record_type;
        private String title;
        private int point;
        private String icon;
        private String created_at;

        /**
         * Local flag: the last record of the last page.
         */
        private boolean end;

        public int getUser_id() {
            return user_id;
        }

        public int getTask_id() {
            return task_id;
        }

        public int getRecord_type() {
            return record_type;
        }

        public String getTitle() {
            return title;
        }

        public int getPoint() {
            return point;
        }

        public String getIcon() {
            return icon;
        }

        public String getCreated_at() {
            return created_at;
        }

        public boolean isEnd() {
            return end;
        }

        /**
         * This is the only setter in the record. end is not part of the paged data; it is marked
         * afterwards on a single record and stays false on all the others.
         */
        public void setEnd(boolean end) {
            this.end = end;
        }
    }
}
