/*
 * Holds a label's rank and title, both set once in the constructor and read back through getters.
 */
package org.soldalor.newbiaoqing;

/**
 * Bean class container label's rank,property
 */
public class Lable {
    private int rank;
    private String title;

    public Lable(int rank,String title){
        this.rank = rank;
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    public int getRank(){
        return rank;
    }
}
