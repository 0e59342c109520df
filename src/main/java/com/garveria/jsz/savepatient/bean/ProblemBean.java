/*
 * Wraps a list of records, each holding an int click count and two strings, behind plain getters
 * and setters. setRecords stores the list reference without copying it, so later changes a caller
 * makes to that list show through getRecords. The list stays null until setRecords is called.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class ProblemBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * This nested class is static, so its instances can be built without an outer ProblemBean.
     * clickCount is a primitive int, so an unset count reads as 0 rather than null.
     */
    public static class RecordsBean {

        private int clickCount;
        private String questionUri;
        private String question;

        public int getClickCount() {
            return clickCount;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public String getQuestionUri() {
            return questionUri;
        }

        public void setQuestionUri(String questionUri) {
            this.questionUri = questionUri;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }
    }
}
