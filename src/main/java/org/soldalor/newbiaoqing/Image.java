/*
 * Holds one image's numeric id and URL. The id keys the favors table, and the URL feeds page
 * loading, sharing and saving.
 */
package org.soldalor.newbiaoqing;

/**
 * Bean class container image property
 */
public class Image {
    private String image_url;
    private  int id;

    public Image(int id,String url){
        this.id = id;
        image_url = url;
    }

    public String getUrl(){
        return image_url;
    }

    public int getId(){
        return id;
    }

    public void setUrl(String url){
        this.image_url = url;
    }

    public void setId(int id){
        this.id = id;
    }

}
