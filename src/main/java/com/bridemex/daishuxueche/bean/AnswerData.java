/*
 * Records the state of one answered question: whether it was answered, the chosen answer text,
 * whether that choice was right and whether it is collected.
 */
package com.bridemex.daishuxueche.bean;

public class AnswerData {
    private boolean answer;
    private String choiceAnswer;
    private boolean right;
    private boolean collect;

    /**
     * Leaves all three flags false and the choice null until the setters fill them.
     */
    public AnswerData() {
    }

    public AnswerData(boolean answer, String choiceAnswer, boolean right, boolean collect) {
        this.answer = answer;
        this.choiceAnswer = choiceAnswer;
        this.right = right;
        this.collect = collect;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public String getChoiceAnswer() {
        return choiceAnswer;
    }

    public void setChoiceAnswer(String choiceAnswer) {
        this.choiceAnswer = choiceAnswer;
    }

    /**
     * Read with getRight rather than an is-prefixed name, unlike the other two flags.
     */
    public boolean getRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
