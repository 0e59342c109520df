/*
 * Models one assessment question: its content, form id, ordinal and score formula, plus a list of
 * OptionBean answers. Each OptionBean holds its own ids, content, ordinal and an int score, so an
 * option's score can be read directly without parsing.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class HealthAssessSelectBean {
    private String content;
    private String formId;
    /**
     * Stored by reference and null until set. An empty list means the question has no options.
     */
    private List<OptionBean> option;
    /**
     * Here and in OptionBean, the ordinal is a string. A text comparison therefore puts "10"
     * before "9" unless the value is parsed first.
     */
    private String ordinal;
    /**
     * The formula is plain text, and nothing in this class evaluates it.
     */
    private String scoreFormula;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public List<OptionBean> getOption() {
        return option;
    }

    public void setOption(List<OptionBean> option) {
        this.option = option;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getScoreFormula() {
        return scoreFormula;
    }

    public void setScoreFormula(String scoreFormula) {
        this.scoreFormula = scoreFormula;
    }

    public static class OptionBean {
        private String optionId;
        private String questionId;
        private String content;
        private String ordinal;
        /**
         * A primitive int, so an option whose score was never set reads as 0 rather than null.
         */
        private int score;

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
