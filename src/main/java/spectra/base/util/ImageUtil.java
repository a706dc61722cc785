package spectra.base.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Image helpers.
 */
public class ImageUtil {

	/**
	 * Writes source to target as a JPEG scaled down, keeping its proportions, to fit in
	 * maxWidth x maxHeight. A picture that already fits keeps its size.
	 */
	public static void resize(File source, File target, int maxWidth, int maxHeight) throws IOException {
		BufferedImage image = ImageIO.read(source);
		// Capped at 1.0 so small pictures are never enlarged; 1600x1200 into 800x800 gives 0.5, so
		// 800x600.
		double scale = Math.min(1.0, Math.min((double)maxWidth / image.getWidth(), (double)maxHeight / image.getHeight()));
		// At least one pixel, so a very thin picture keeps a width and height.
		int width = Math.max(1, (int)Math.round(image.getWidth() * scale));
		int height = Math.max(1, (int)Math.round(image.getHeight() * scale));

		// TYPE_INT_RGB has no alpha channel, which JPEG cannot store.
		BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = resized.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Transparent areas become white, as JPEG has no alpha.
		g.drawImage(image, 0, 0, width, height, Color.WHITE, null);
		// Releases the drawing resources before the image is written.
		g.dispose();

		ImageIO.write(resized, "jpg", target);
	}
}
