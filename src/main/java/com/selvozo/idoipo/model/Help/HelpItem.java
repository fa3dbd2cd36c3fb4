/*
 * Holds one fixed question-and-answer pair: the constructor sets both fields and only getters read
 * them back.
 */
package com.selvozo.idoipo.model.Help;

/** One question of the help page and its answer. */
public class HelpItem {
    private String question;
    private String answer;

    public HelpItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
