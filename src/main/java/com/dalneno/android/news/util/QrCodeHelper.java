/*
 * Draws QR codes as bitmaps and combines them with a logo. createQrCode encodes the text with the
 * inner QrCodeWriter at error level Q with no margin, paints set modules black and others white,
 * and scales the result when its size misses the request. QrCodeWriter reimplements ZXing's Writer
 * so that each module is rendered as a whole number of pixels and the output is centred.
 * scaleBitmap and overlayBitmap are static steps for resizing and for drawing a logo on top.
 */
package com.dalneno.android.news.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Map;

public class QrCodeHelper {
    private static QrCodeHelper instance;

    private QrCodeHelper() {

    }

    public static QrCodeHelper getInstance() {
        if (instance == null) {
            instance = new QrCodeHelper();
        }
        return instance;
    }

    /**
     * Rounds half up to two decimals; for example, dest 300 and src 280 give 1.0714, which becomes
     * 1.07.
     */
    private float ratio(int destSize, int srcSize) {
        BigDecimal bigDecimal = new BigDecimal((float) destSize / srcSize);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 创建二维码
     *
     * @param content 内容
     * @param width   宽
     * @param height  高
     */
    public Bitmap createQrCode(String content, int width, int height) {
        try {
            // Null or empty content returns null without encoding.
            if (content != null && !"".equals(content) && content.length() >= 1) {
                // 编码参数
                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                // 容错级别
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
                // 字符转码格式设置
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                // 设置空白边距的宽度
                hints.put(EncodeHintType.MARGIN, 0); // default is 4
                // 生成二维码图片
                QrCodeWriter writer = new QrCodeWriter();
                // The returned matrix can differ from width by height, because toBitMatrix fits
                // whole pixels per module.
                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                int mWidth = matrix.getWidth();
                int mHeight = matrix.getHeight();
                int[] mPixels = new int[mWidth * mHeight];
                for (int y = 0; y < mHeight; y++) {
                    for (int x = 0; x < mWidth; x++) {
                        if (matrix.get(x, y)) {
                            mPixels[y * mWidth + x] = 0xff000000;
                        } else {
                            mPixels[y * mWidth + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);

                // 生成尺寸与期望不符时按比例缩放
                if (matrix.getWidth() != width && matrix.getHeight() != height) {
                    float scale = ratio(width, matrix.getWidth());

                    Bitmap newBitmap = scaleBitmap(bitmap, scale);
                    if (newBitmap == null) {
                        return bitmap;
                    }
                    return newBitmap;
                }
                return bitmap;
            }
            return null;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缩放Bitmap
     *
     * @param source 原图
     * @param scale  大小
     */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        // Scales both axes by the same factor with filtering. Any exception, including a null
        // source, returns null.
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 二维码中添加logo
     *
     * @param startPoint 二维码中LOGO从此位置开始
     */
    public static Bitmap overlayBitmap(Bitmap src, Bitmap logo, PointF startPoint) {
        // Returns null if any input is null. Otherwise src is copied to a new ARGB bitmap and logo
        // is drawn over it with its top-left corner at startPoint; the inputs are left unchanged.
        if (src == null || logo == null || startPoint == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // 二维码中logo开始点偏移

        canvas.drawBitmap(logo, startPoint.x, startPoint.y, null);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * An inner, non-static class, so it needs a QrCodeHelper instance to be created, as
     * createQrCode does.
     */
    public class QrCodeWriter implements Writer {

        public QrCodeWriter() {
            // do nothing
        }

        @Override
        public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
                throws WriterException {

            return encode(contents, format, width, height, null);
        }

        @Override
        public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                Map<EncodeHintType, ?> hints) throws WriterException {
            // 1, 判断参数
            if (contents.isEmpty()) {
                throw new IllegalArgumentException("Found empty contents");
            }
            if (format != BarcodeFormat.QR_CODE) {
                throw new IllegalArgumentException(
                        "Can only encode QR_CODE, but got " + format);
            }
            // Zero is accepted. A zero size makes the output the bare QR size plus margins, drawn
            // at one pixel per module.
            if (width < 0 || height < 0) {
                throw new IllegalArgumentException(
                        "Requested dimensions are too small: " + width + 'x' + height);
            }

            // Without hints the level is L and the margin is 4 modules. createQrCode overrides
            // both with Q and 0.
            ErrorCorrectionLevel errorLevelFromHints = ErrorCorrectionLevel.L;
            int marginFromHints = 4;

            // 2, 处理参数
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {

                    // Hint values are converted through toString, so an enum constant such as Q
                    // and an Integer margin such as 0 both parse.
                    errorLevelFromHints = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }

                if (hints.containsKey(EncodeHintType.MARGIN)) {

                    marginFromHints = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }

            QRCode code = Encoder.encode(contents, errorLevelFromHints, hints);
            return toBitMatrix(code, width, height, marginFromHints);
        }

        /**
         * Fits the module matrix into a whole number of pixels per module. Example: a 29-module
         * code, margin 4 and a 100 by 100 request give qrWidth 37 and multiple 2. qrScale becomes
         * 74, then 74 + 6*4 = 98, so the output is 98 by 98 with 2-pixel modules and 20 pixels of
         * padding on each side.
         */
        private BitMatrix toBitMatrix(QRCode qrCode, int expectWidth, int expectHeight,
                                      int margin) {
            ByteMatrix matrix = qrCode.getMatrix();
            if (matrix == null) {
                throw new IllegalStateException();
            }
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();

            int qrWidth = matrixWidth + (margin << 1);     // 两侧各留margin的空白
            int qrHeight = matrixHeight + (margin << 1);

            // The smaller requested side decides the scale. For a non-square request, the other
            // side is stretched by the same proportion so the aspect ratio is kept.
            int smallestDimension = Math.min(expectWidth, expectHeight);
            int multiple = computeScale(qrWidth, smallestDimension);
            if (multiple > 0) {
                int qrScale = multiple * qrWidth;
                // A quarter of the leftover space is added back once per margin module, so the
                // margin grows along with the code.
                int qrBlankScale = (smallestDimension - qrScale) / 4;
                qrScale = qrScale + (qrBlankScale * margin);
                if (expectWidth == expectHeight) {
                    expectWidth = qrScale;
                    expectHeight = qrScale;
                } else if (expectWidth > expectHeight) {
                    expectHeight = qrScale;
                    expectWidth = (expectWidth * expectHeight / smallestDimension);
                } else {
                    expectWidth = qrScale;
                    expectHeight = (expectHeight * expectWidth / smallestDimension);
                }
            }

            // The output is never smaller than the QR code with its margins.
            int outputWidth = Math.max(expectWidth, qrWidth);
            int outputHeight = Math.max(expectHeight, qrHeight);

            // The module size is the whole number of times the margined code fits into the output;
            // any remainder is split evenly as padding around the matrix.
            int multiple1 = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
            int leftPadding = (outputWidth - (matrixWidth * multiple1)) / 2;
            int topPadding = (outputHeight - (matrixHeight * multiple1)) / 2;

            BitMatrix output = new BitMatrix(outputWidth, outputHeight);

            for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple1) {
                // Write the contents of this row of the barcode
                for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple1) {
                    if (matrix.get(inputX, inputY) == 1) {
                        output.setRegion(outputX, outputY, multiple1, multiple1);
                    }
                }
            }
            return output;
        }

        // 返回整数倍缩放系数，余下空白不少于15%时才缩放，否则返回0
        private int computeScale(int qrSize, int targetSize) {
            // A code as large as the target, or larger, is never enlarged. For example, 25 modules
            // in 300 pixels give s = 12 with nothing left over, which is under 15%, so the result
            // is 0.
            if (qrSize >= targetSize) {
                return 0;
            }

            int s = targetSize / qrSize;
            if (targetSize - (qrSize * s) < (targetSize * 0.15)) {
                return 0;
            }
            return s;
        }
    }
}
