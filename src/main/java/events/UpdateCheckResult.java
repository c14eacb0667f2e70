package events;

/**
 * The backend's answer to the update check. Both fields keep their defaults when it gave none.
 */
public class UpdateCheckResult {
    private boolean updateRequired;
    private String minimumVersion = "";

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }
}
