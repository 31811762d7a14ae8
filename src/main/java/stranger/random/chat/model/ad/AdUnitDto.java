/*
 * One ad unit: a name that MethodUtil matches exactly, an id, and a disabled flag, all fixed at
 * construction.
 */
package stranger.random.chat.model.ad;

public class AdUnitDto {

    private String name;
    private String id;
    private boolean disabled;

    public AdUnitDto(String name, String id, boolean disabled) {
        this.name = name;
        this.id = id;
        this.disabled = disabled;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
