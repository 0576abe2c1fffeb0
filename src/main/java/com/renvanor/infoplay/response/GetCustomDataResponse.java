/*
 * Parses custom data records, each holding a type string and a block of person values whose keys
 * contain spaces, such as first name. parse builds the outer object, getStringFormat writes it
 * back, and the nested classes give read access to each record's values. The outer class also
 * carries a jsonData string with no annotation, which Gson still reads and writes under its field
 * name.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCustomDataResponse {

    /**
     * This field has no initializer, so unlike the list fields in other replies it stays null when
     * the reply lacks the key.
     */
    @SerializedName("infoPlayCustomDataRecords")
    @Expose
    ArrayList<InfoPlayCustomData> infoPlayCustomData;
    private String jsonData;
    @SerializedName("succes")
    @Expose
    boolean succes = true;

    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, GetCustomDataResponse.class);
    }

    public ArrayList<InfoPlayCustomData> getInfoPlayCustomData() {
        return infoPlayCustomData;
    }

    /**
     * Under Gson's default settings, null fields such as an unset jsonData are left out of the
     * output.
     */
    public String getStringFormat() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public boolean isSucces() {
        return succes;
    }

    public void setInfoPlayCustomData(ArrayList<InfoPlayCustomData> infoPlayCustomData) {
        this.infoPlayCustomData = infoPlayCustomData;
    }

    public void setSucces(boolean succes) {
        this.succes = succes;
    }

    /**
     * A non-static inner class, so each record object is tied to an enclosing response instance.
     */
    public class InfoPlayCustomData {

        /**
         * The key $type starts with a dollar sign and cannot be a Java field name, so only this
         * annotation maps it.
         */
        @SerializedName("$type")
        @Expose
        private String type;
        @SerializedName("values")
        @Expose
        private Values values;

        public String getType() {
            return type;
        }

        public Values getValues() {
            return values;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValues(Values values) {
            this.values = values;
        }

        /**
         * The values keys contain spaces and mixed case, such as middle Name with a capital N, and
         * must match the reply exactly.
         */
        public class Values {

            @SerializedName("age")
            @Expose
            private String age;
            /**
             * Every value, including age and date of birth, arrives as a string and is returned
             * without conversion.
             */
            @SerializedName("date of birth")
            @Expose
            private String dateOfBirth;
            @SerializedName("first name")
            @Expose
            private String firstName;
            @SerializedName("gender")
            @Expose
            private String gender;
            @SerializedName("initials")
            @Expose
            private String initials;
            @SerializedName("last name")
            @Expose
            private String lastName;
            @SerializedName("membership name")
            @Expose
            private String membershipName;
            @SerializedName("middle Name")
            @Expose
            private String middleName;
            @SerializedName("reader")
            @Expose
            private String reader;
            @SerializedName("subjectID")
            @Expose
            private String subjectID;

            public String getAge() {
                return age;
            }

            public String getDateOfBirth() {
                return dateOfBirth;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getGender() {
                return gender;
            }

            public String getInitials() {
                return initials;
            }

            public String getLastName() {
                return lastName;
            }

            public String getMembershipName() {
                return membershipName;
            }

            public String getMiddleName() {
                return middleName;
            }

            public String getReader() {
                return reader;
            }

            public String getSubjectID() {
                return subjectID;
            }
        }
    }
}
