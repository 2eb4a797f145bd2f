/*
 * Holds one media store song's id, title, artist and file path as an immutable value: the
 * constructor sets each field once, and each getter reads one back.
 */
package lorderen.quick.mpseventysix.model;

/**
 * One song of the media store.
 */
public class SongDetail {
    private final long id;
    private final String title;
    private final String artist;
    private final String path;

    public SongDetail(long id, String title, String artist, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }
}
