/*
 * Holds one media store song, with every field set once in the constructor and only getters after.
 * MainActivity.readSavedState uses the position to turn a saved id back into a song-list index.
 */
package com.lornera.bassbooster;

/**
 * A song of the device's media store. The duration is kept as the store's text, in milliseconds.
 */
public class Track {

    private long id;
    private String title, artist, album, duration, path, albumArtUri;
    /**
     * When built by MainActivity.loadSongs, this equals the track's index in AppState.songs.
     */
    private int position;

    public Track(long id, String title, String artist, String album, String duration, String path,
                 String albumArtUri, int position) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.path = path;
        this.albumArtUri = albumArtUri;
        this.position = position;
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

    public String getAlbum() {
        return album;
    }

    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getAlbumArtUri() {
        return albumArtUri;
    }

    public int getPosition() {
        return position;
    }
}
