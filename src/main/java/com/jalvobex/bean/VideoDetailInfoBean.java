/*
 * Detail response for one video, nested three levels deep: the video info, related tags and
 * recommendations, and comments. Every nested type is a non-static inner class, so each instance
 * must be created through an instance of its enclosing class and keeps a reference to it.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDetailInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public VideoDetailBean detail;

    public class VideoDetailBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public VideoInfoBean video;
        public RelevantBean relevant;
        public List<CommentsBean> comments;

        public class CommentsBean implements Serializable {
            private static final long serialVersionUID = 1L;
            public String title;
            public String date;
            public String content;
            public String link;
            public String rating;
        }

        public class RelevantBean implements Serializable {
            private static final long serialVersionUID = 1L;
            public String[] tags;
            public List<SameInfoBean> recommend;

            public class SameInfoBean implements Serializable {
                private static final long serialVersionUID = 1L;
                public String gid;
                public String imgUrl;
                public String name;
                /**
                 * Held as a String here, while dataModel is an int in the other video beans.
                 */
                public String dataModel;
            }

        }

    }
}
