/*
 * Parses a course's table of contents as a list of chapters, each with an ordered list of
 * sections.
 */
package cyvetix.com.newkzbd.bean;

import java.util.List;

/**
 * 课程目录（course/courseChapters）：章 → 节
 */
public class CouseChapterBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String name;
        private List<SectionDTO> section;

        public String getName() {
            return name;
        }

        public List<SectionDTO> getSection() {
            return section;
        }

        public static class SectionDTO {
            /**
             * Primitive int, so a missing id reads as 0.
             */
            private int id;
            private String name;
            /**
             * Seconds held as text, so 125 means 2:05 once parsed and formatted.
             */
            private String videoTime;  // 时长（秒）
            private int isFree;        // 1 可免费观看

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getVideoTime() {
                return videoTime;
            }

            public int getIsFree() {
                return isFree;
            }
        }
    }
}
