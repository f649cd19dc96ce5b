// Stand-in for the Bukkit API's YamlConfigurationOptions.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {
    private String header;

    @Override
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    public String header() {
        return header;
    }

    /**
     * Written as comment lines at the top of the saved file.
     */
    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }
}
