/*
 * Bundles one Answer with a list of Question objects so both travel together. The constructor and
 * setters store the given references directly without copying, so later changes to the passed list
 * show through getQuestionList.
 */
package com.garveria.jsz.savepatient.entity;

import java.util.List;

public class EvaluationFormAndLatestAnswer {
    private Answer mAnswer;
    private List<Question> mQuestionList;

    public EvaluationFormAndLatestAnswer() {
    }

    public EvaluationFormAndLatestAnswer(Answer answer, List<Question> questionList) {
        mAnswer = answer;
        mQuestionList = questionList;
    }

    public Answer getAnswer() {
        return mAnswer;
    }

    public void setAnswer(Answer answer) {
        mAnswer = answer;
    }

    public List<Question> getQuestionList() {
        return mQuestionList;
    }

    public void setQuestionList(List<Question> questionList) {
        mQuestionList = questionList;
    }
}
