/*
 * Criteria for ExpositionTypesRequest holding a nested pair of include flags and a Paging, each
 * set through its setter.
 */
package com.renvanor.infoplay.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanor.infoplay.entities.Paging;

public class ExpositionTypeSearchCriteria {

    @SerializedName("Includes")
    @Expose
    private Includes includes;
    @SerializedName("Paging")
    @Expose
    private Paging paging;

  public static class Includes {

      @SerializedName("Image")
      @Expose
      private Boolean image;

      @SerializedName("ImageUri")
      @Expose
      private Boolean imageUri;

      /**
       * The parameters are primitive booleans, so Image and ImageUri are always true or false
       * after this constructor and cannot be left null through it.
       */
      public Includes(boolean myimage, boolean myimageUri) {
          this.image = myimage;
          this.imageUri = myimageUri;
      }
  }

    public void setIncludes(Includes includes) {
        this.includes = includes;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
