// Stand-in for Bukkit's YamlConfiguration: reads and writes the values as block-style YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				Map<String, Object> loaded = new Yaml().load(in);
				if (loaded != null) {
					config.root = loaded;
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Unlike Bukkit, parent folders are not created, so the file's folder must already exist.
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		}
	}
}
