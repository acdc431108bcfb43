/*
 * Plain holder for one word entry with its id, word, date and meaning, read and written only
 * through getters and setters.
 */
package com.cyvelio.tamildictionary.DataProviders;

/**
 * One word row for the suggestion, result, history and favorites lists.
 */
public class SearchSuggestion_DataProvider {

    /**
     * The fields are package-private and stay null until set; each list fills only the fields its
     * rows show.
     */
    String id, word, date, meaning;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
