package ComponentVersion;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the POS platform's component-version register, which is not part of GPE-LITE.
 * It records each component as one line "name=version date" in ComponentVersion.txt in the working
 * directory; a later write for the same name replaces that line.
 */
public class ComponentVersion_2 {

	private static final File REGISTER = new File("ComponentVersion.txt");

	public static synchronized void writeComponentVersion(String name, String date, String version) {
		try {
			List<String> lines = new ArrayList<>();
			if (REGISTER.exists()) {
				for (String line : Files.readAllLines(REGISTER.toPath())) {
					if (!line.startsWith(name + "=")) {
						lines.add(line);
					}
				}
			}
			lines.add((name + "=" + version + " " + date).trim());
			Files.write(REGISTER.toPath(), lines);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
