/*
 * Models a JSON reply made of a message, a state string and a list of entries, with nested types
 * for each entry, its price options and a separate exam-centre record. Every type can be built
 * with Gson from a JSON string, either as one object through objectFromData or as a list through
 * its array helper. Every type also implements Parcelable, so it can travel through an Android
 * Parcel. Each type's Parcel writer, reader and Parcel constructor must handle fields in the same
 * order, because a Parcel is read back by position and not by name. DataDTO keeps its price as raw
 * JSON text and parses it into PriceData only when getPrice is called.
 */
package alleren.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationBean implements Parcelable {
    private String msg;
    /**
     * Gson fills this from the JSON key "data" by matching the field name. After a Parcel read it
     * is always a new ArrayList, never a list shared with the sender.
     */
    private List<DataDTO> data;
    private String state;

    /**
     * Gson maps the JSON keys msg, data and state onto the fields of the same names by reflection.
     * A new Gson instance is built on each call, and malformed JSON makes Gson throw instead of
     * returning a partial object.
     */
    public static LocationBean objectFromData(String str) {
        return new Gson().fromJson(str, LocationBean.class);
    }

    public static List<LocationBean> arrayLocationBeanFromData(String str) {
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<LocationBean> at
        // runtime. With a plain List.class, erasure would make Gson build map objects in place of
        // LocationBean elements.
        Type listType = new TypeToken<ArrayList<LocationBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes msg, data, state in that order. readFromParcel and the Parcel constructor read
        // the same three values in the same order, so a field added here must be added at the same
        // position in both.
        dest.writeString(this.msg);
        // writeList stores each DataDTO together with its class name. The reader therefore needs a
        // class loader that can resolve DataDTO.
        dest.writeList(this.data);
        dest.writeString(this.state);
    }

    /**
     * Refills an existing object from a Parcel, in the same order as the Parcel constructor. It
     * replaces data with a fresh list instead of appending to the old one.
     */
    public void readFromParcel(Parcel source) {
        this.msg = source.readString();
        this.data = new ArrayList<DataDTO>();
        // The DataDTO class loader lets the Parcel resolve the class names stored by writeList
        // back into DataDTO instances.
        source.readList(this.data, DataDTO.class.getClassLoader());
        this.state = source.readString();
    }

    /**
     * A no-argument constructor lets Gson create instances directly before it sets the fields.
     */
    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        this.msg = in.readString();
        this.data = new ArrayList<DataDTO>();
        in.readList(this.data, DataDTO.class.getClassLoader());
        this.state = in.readString();
    }

    /**
     * The platform looks up a public static field named CREATOR to rebuild objects from a Parcel.
     * createFromParcel hands off to the Parcel constructor, and newArray gives typed arrays of the
     * requested size.
     */
    public static final Parcelable.Creator<LocationBean> CREATOR = new Parcelable.Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    /**
     * One entry of the outer data list. Every field is a String, and price holds JSON text that
     * getPrice turns into PriceData.
     */
    public static class DataDTO implements Parcelable {
        private String subjectId;
        private String examCenterName;
        private String distance;
        private String examCenterDetails;
        private String examCenterPicture;

        /**
         * Holds the price list as unparsed JSON array text. Because the field is a String, the
         * incoming JSON must give price as a string whose content is that array. A nested array
         * would not fit this field.
         */
        private String price;
        private String province;
        private String city;
        private String applyNum;
        private String difficulty;
        private String data3;

        public static DataDTO objectFromData(String str) {
            return new Gson().fromJson(str, DataDTO.class);
        }

        public static List<DataDTO> arrayDataDTOFromData(String str) {
            Type listType = new TypeToken<ArrayList<DataDTO>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(String applyNum) {
            this.applyNum = applyNum;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getExamCenterName() {
            return examCenterName;
        }

        public void setExamCenterName(String examCenterName) {
            this.examCenterName = examCenterName;
        }


        /**
         * Takes the raw JSON text. The getter of the same name returns a parsed PriceData, so
         * setter and getter do not form one bean property of a single type.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        // The raw price is a JSON array; only its first entry is exposed.
        public PriceData getPrice() {
            // The stored text is parsed again on every call, and a new PriceData is returned each
            // time. Changing the returned object leaves price unchanged. For example, a
            // two-element array yields a list of two, and only the first is returned. With "[]",
            // get(0) throws IndexOutOfBoundsException. With a null price, Gson returns null and
            // the call throws NullPointerException.
            return PriceData.arrayPriceDataFromData(price).get(0);
        }


        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getExamCenterDetails() {
            return examCenterDetails;
        }

        public void setExamCenterDetails(String examCenterDetails) {
            this.examCenterDetails = examCenterDetails;
        }

        public String getExamCenterPicture() {
            return examCenterPicture;
        }

        public void setExamCenterPicture(String examCenterPicture) {
            this.examCenterPicture = examCenterPicture;
        }

        public String getData3() {
            return data3;
        }

        public void setData3(String data3) {
            this.data3 = data3;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eleven strings go out in a fixed order, from subjectId to data3. readFromParcel and
            // the Parcel constructor must read them back in exactly this sequence. Moving one line
            // shifts every later value into the wrong field.
            dest.writeString(this.subjectId);
            dest.writeString(this.examCenterName);
            dest.writeString(this.distance);
            dest.writeString(this.examCenterDetails);
            dest.writeString(this.examCenterPicture);
            dest.writeString(this.price);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.applyNum);
            dest.writeString(this.difficulty);
            dest.writeString(this.data3);
        }

        /**
         * Reads the eleven strings in the same order writeToParcel wrote them, overwriting
         * whatever the object held before.
         */
        public void readFromParcel(Parcel source) {
            this.subjectId = source.readString();
            this.examCenterName = source.readString();
            this.distance = source.readString();
            this.examCenterDetails = source.readString();
            this.examCenterPicture = source.readString();
            this.price = source.readString();
            this.province = source.readString();
            this.city = source.readString();
            this.applyNum = source.readString();
            this.difficulty = source.readString();
            this.data3 = source.readString();
        }

        public DataDTO() {
        }

        /**
         * Mirrors readFromParcel. It is used by CREATOR when the platform rebuilds a DataDTO from
         * a Parcel.
         */
        protected DataDTO(Parcel in) {
            this.subjectId = in.readString();
            this.examCenterName = in.readString();
            this.distance = in.readString();
            this.examCenterDetails = in.readString();
            this.examCenterPicture = in.readString();
            this.price = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.applyNum = in.readString();
            this.difficulty = in.readString();
            this.data3 = in.readString();

        }

        public static final Parcelable.Creator<DataDTO> CREATOR = new Parcelable.Creator<DataDTO>() {
            @Override
            public DataDTO createFromParcel(Parcel source) {
                return new DataDTO(source);
            }

            @Override
            public DataDTO[] newArray(int size) {
                return new DataDTO[size];
            }
        };

        /**
         * One parsed price option from DataDTO.price: an exam type, a nullable flag and a list of
         * name/price pairs. It is built by getPrice through arrayPriceDataFromData rather than by
         * Gson parsing DataDTO itself.
         */
        public static class PriceData implements Parcelable {
            private String examType;
            /**
             * A boxed Boolean, so it stays null when the JSON omits the key. It can then be told
             * apart from an explicit false.
             */
            private Boolean isNeedOldCrad;
            private List<ClassTypeDTO> classType;

            public static PriceData objectFromData(String str) {
                return new Gson().fromJson(str, PriceData.class);
            }

            public static List<PriceData> arrayPriceDataFromData(String str) {
                Type listType = new TypeToken<ArrayList<PriceData>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            public String getExamType() {
                return examType;
            }

            public void setExamType(String examType) {
                this.examType = examType;
            }

            public Boolean getIsNeedOldCrad() {
                return isNeedOldCrad;
            }

            public void setIsNeedOldCrad(Boolean isNeedOldCrad) {
                this.isNeedOldCrad = isNeedOldCrad;
            }

            public List<ClassTypeDTO> getClassType() {
                return classType;
            }

            public void setClassType(List<ClassTypeDTO> classType) {
                this.classType = classType;
            }

            @Override
            public int describeContents() {
                return 0;
            }


            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.examType);
                // writeValue is used instead of a primitive write because the boxed flag may be
                // null. writeValue records a type tag, so null survives the round trip.
                dest.writeValue(this.isNeedOldCrad);
                dest.writeList(this.classType);
            }

            public void readFromParcel(Parcel source) {
                this.examType = source.readString();
                // readValue returns Object, so the result is cast back to Boolean. A null that was
                // written comes back as null.
                this.isNeedOldCrad = (Boolean) source.readValue(Boolean.class.getClassLoader());
                this.classType = new ArrayList<ClassTypeDTO>();
                // Fills the new empty list with ClassTypeDTO items. Their class names, recorded by
                // writeList, are resolved through this class loader.
                source.readList(this.classType, ClassTypeDTO.class.getClassLoader());
            }

            public PriceData() {
            }

            protected PriceData(Parcel in) {
                this.examType = in.readString();
                this.isNeedOldCrad = (Boolean) in.readValue(Boolean.class.getClassLoader());
                this.classType = new ArrayList<ClassTypeDTO>();
                in.readList(this.classType, ClassTypeDTO.class.getClassLoader());
            }

            public static final Parcelable.Creator<PriceData> CREATOR = new Parcelable.Creator<PriceData>() {
                @Override
                public PriceData createFromParcel(Parcel source) {
                    return new PriceData(source);
                }

                @Override
                public PriceData[] newArray(int size) {
                    return new PriceData[size];
                }
            };

            /**
             * A single name and price pair inside PriceData.classType. Here price is a plain
             * string taken as it is, with no further parsing, unlike DataDTO.price.
             */
            public static class ClassTypeDTO implements Parcelable {
                private String name;
                private String price;

                public static ClassTypeDTO objectFromData(String str) {
                    return new Gson().fromJson(str, ClassTypeDTO.class);
                }

                public static List<ClassTypeDTO> arrayClassTypeDTOFromData(String str) {
                    Type listType = new TypeToken<ArrayList<ClassTypeDTO>>() {
                    }.getType();
                    return new Gson().fromJson(str, listType);
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes name before price. Both readers take them back in that order, so
                    // swapping these lines would swap the two values after a round trip.
                    dest.writeString(this.name);
                    dest.writeString(this.price);
                }

                public void readFromParcel(Parcel source) {
                    this.name = source.readString();
                    this.price = source.readString();
                }

                public ClassTypeDTO() {
                }

                protected ClassTypeDTO(Parcel in) {
                    this.name = in.readString();
                    this.price = in.readString();
                }

                public static final Parcelable.Creator<ClassTypeDTO> CREATOR = new Parcelable.Creator<ClassTypeDTO>() {
                    @Override
                    public ClassTypeDTO createFromParcel(Parcel source) {
                        return new ClassTypeDTO(source);
                    }

                    @Override
                    public ClassTypeDTO[] newArray(int size) {
                        return new ClassTypeDTO[size];
                    }
                };
            }
        }
    }

    /**
     * A standalone record of seven string fields. No field of LocationBean or DataDTO holds it, so
     * it is parsed and parcelled only through its own methods.
     */
    public static class ExamCenterBean implements Parcelable {
        private String makeupExamination;

        private String examSituation;
        private String issuanceCycle;
        private String applicationMaterials;
        private String applyFee;
        private String examinationCentre;
        private String learningAndTraining;

        /**
         * Gson matches the seven JSON keys to the field names of the same spelling. Keys with no
         * matching field are ignored, and missing keys leave fields null.
         */
        public static ExamCenterBean objectFromData(String str) {
            return new Gson().fromJson(str, ExamCenterBean.class);
        }

        public static List<ExamCenterBean> arrayExamCenterBeanFromData(String str) {
            Type listType = new TypeToken<ArrayList<ExamCenterBean>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        public String getMakeupExamination() {
            return makeupExamination;
        }

        public void setMakeupExamination(String makeupExamination) {
            this.makeupExamination = makeupExamination;
        }

        public String getExamSituation() {
            return examSituation;
        }

        public void setExamSituation(String examSituation) {
            this.examSituation = examSituation;
        }

        public String getIssuanceCycle() {
            return issuanceCycle;
        }

        public void setIssuanceCycle(String issuanceCycle) {
            this.issuanceCycle = issuanceCycle;
        }

        public String getApplicationMaterials() {
            return applicationMaterials;
        }

        public void setApplicationMaterials(String applicationMaterials) {
            this.applicationMaterials = applicationMaterials;
        }

        public String getApplyFee() {
            return applyFee;
        }

        public void setApplyFee(String applyFee) {
            this.applyFee = applyFee;
        }

        public String getExaminationCentre() {
            return examinationCentre;
        }

        public void setExaminationCentre(String examinationCentre) {
            this.examinationCentre = examinationCentre;
        }

        public String getLearningAndTraining() {
            return learningAndTraining;
        }

        public void setLearningAndTraining(String learningAndTraining) {
            this.learningAndTraining = learningAndTraining;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the seven strings in declaration order. readFromParcel and the Parcel
            // constructor follow the same order, so a change here must be made in all three
            // places.
            dest.writeString(this.makeupExamination);
            dest.writeString(this.examSituation);
            dest.writeString(this.issuanceCycle);
            dest.writeString(this.applicationMaterials);
            dest.writeString(this.applyFee);
            dest.writeString(this.examinationCentre);
            dest.writeString(this.learningAndTraining);
        }

        public void readFromParcel(Parcel source) {
            this.makeupExamination = source.readString();
            this.examSituation = source.readString();
            this.issuanceCycle = source.readString();
            this.applicationMaterials = source.readString();
            this.applyFee = source.readString();
            this.examinationCentre = source.readString();
            this.learningAndTraining = source.readString();
        }

        public ExamCenterBean() {
        }

        protected ExamCenterBean(Parcel in) {
            this.makeupExamination = in.readString();
            this.examSituation = in.readString();
            this.issuanceCycle = in.readString();
            this.applicationMaterials = in.readString();
            this.applyFee = in.readString();
            this.examinationCentre = in.readString();
            this.learningAndTraining = in.readString();
        }

        public static final Parcelable.Creator<ExamCenterBean> CREATOR = new Parcelable.Creator<ExamCenterBean>() {
            @Override
            public ExamCenterBean createFromParcel(Parcel source) {
                return new ExamCenterBean(source);
            }

            @Override
            public ExamCenterBean[] newArray(int size) {
                return new ExamCenterBean[size];
            }
        };
    }
}
