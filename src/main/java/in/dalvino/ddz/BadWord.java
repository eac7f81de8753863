/*
 * Filters chat text against a word list loaded once from a resource file. The words are trimmed,
 * lower-cased and kept in file order. replace masks every character of every match, and isContain
 * reports whether any word occurs, both comparing case-insensitively.
 */
package in.dalvino.ddz;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 敏感词过滤, 词表为同包下的 badword.txt (每行一个词)
 */
public class BadWord {
	private final List<String> words = new ArrayList<String>();

	public BadWord() {
		// If the resource is missing or unreadable, the exception is printed and the list stays
		// empty, so nothing is filtered.
		try (InputStream in = BadWord.class.getResourceAsStream("badword.txt")) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped; each word is stored trimmed and lower-cased.
				if (line.trim().length() > 0)
					words.add(line.trim().toLowerCase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 把每个敏感词的每个字替换为 replacement */
	public String replace(String text, String replacement) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text);
		String lower = text.toLowerCase();
		// Matching runs on a lower-cased copy while the builder keeps the original case. For
		// example, word "ab" with text "xABy" and "*" gives "x**y".
		for (String word : words) {
			int index = lower.indexOf(word);
			while (index >= 0) {
				for (int i = index; i < index + word.length(); i++)
					sb.replace(i, i + 1, replacement.substring(0, 1));
				// Searching resumes after the match, so overlapping occurrences of the same word
				// are not matched twice.
				index = lower.indexOf(word, index + word.length());
			}
		}
		return sb.toString();
	}

	public boolean isContain(String text) {
		// Unlike replace, this needs non-null text.
		String lower = text.toLowerCase();
		for (String word : words) {
			if (lower.contains(word))
				return true;
		}
		return false;
	}
}
