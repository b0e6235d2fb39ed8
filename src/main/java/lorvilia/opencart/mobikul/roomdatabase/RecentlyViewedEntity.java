package lorvilia.opencart.mobikul.roomdatabase;

/**
 * A search word the customer entered, as stored in the local database (table search_words).
 */
public class RecentlyViewedEntity {
    private Integer id;
    private String word;

    public RecentlyViewedEntity() {
    }

    public Integer getId() { return id; }

    public void setId(Integer id) { this.id = id; }

    public String getWord() { return word; }

    public void setWord(String word) { this.word = word; }
}
