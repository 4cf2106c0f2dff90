/*
 * Animates one cell of a sheet laid out as 3 or 4 walking frames across and 4 direction rows down,
 * drawn scaled on its owner view. The type fixes start position, scale and movement: 0 to 2 walk
 * along a strip near the top, 3 falls, 4 and above roam randomly, and -1 only turns in place. The
 * owner calls draw and then update once per frame.
 */
package jp.ne.dorratix.freewing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

class Sprite {
	// 現在の位置・速度・フレーム情報
	public int x;
	public int y;
	public int dx;
	public int dy;
	public int frameWidth;
	public int frameHeight;
	public boolean threeFrames;

	private int type;
	private int scale;
	/**
	 * Serves as both the sheet row and the heading: 0 moves down, 1 left, 2 right, 3 up.
	 */
	private int direction;
	/**
	 * Starts at -1 so the first update only computes dx and dy and does not move the sprite.
	 */
	private int lastDirection;
	private int timer;
	private int frameIndex;

	private Bitmap bitmap;
	final GifView owner;

	public Sprite(GifView owner, Context context, int resource, int type) {
		this.owner = owner;
		x = 0;
		y = 0;
		dx = 0;
		dy = 0;
		frameWidth = 0;
		frameHeight = 0;
		threeFrames = true;
		bitmap = null;
		this.type = type;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		bitmap = BitmapFactory.decodeResource(context.getResources(), resource,
				opt);
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();

		// 歩行グラフィックが３フレームか４フレームかをチェック
		if ((bw % 3) != 0)
			threeFrames = false;
		// A 96 px wide sheet gives three 32 px frames; a 128 px sheet, not divisible by 3, gives
		// four 32 px frames.
		frameWidth = bw / (threeFrames ? 3 : 4);
		frameHeight = bh / 4;
		// スプライトの表示位置（マスコットモードにする）
		scale = 1;
		if (type == 0) {
			// 画面左半分
			x = owner.randomInt(owner.screenWidth / 2);
			// Puts the frame's bottom edge at y 38, whatever the frame height.
			y = 38 - frameHeight;
			direction = 2;
		} else if (type == 1) {
			// 画面右半分
			x = owner.randomInt(owner.screenWidth / 2) + owner.screenWidth / 2;
			y = 38 - frameHeight;
			direction = 1;
		} else if (type == 2) {
			// 画面中央
			x = owner.randomInt(owner.screenWidth / 2) + owner.screenWidth / 4;
			y = 38 - frameHeight;
			direction = 2;
		} else if (type == 3) {
			// 雪が降る
			x = owner.randomInt(owner.screenWidth - frameWidth);
			direction = 0;
		} else if (type == 4) {
			// ランダム飛び交う
			x = owner.randomInt(owner.screenWidth - frameWidth * scale);
			y = owner.randomInt(owner.screenHeight - frameHeight * scale);
			direction = 0;
		} else if (type == 5) {
			// ランダム飛び交う
			scale = 2;
			x = owner.randomInt(owner.screenWidth - frameWidth * scale);
			y = owner.randomInt(owner.screenHeight - frameHeight * scale);
			direction = 0;
		} else if (type == 6) {
			// ランダム飛び交う
			scale = 3;
			x = owner.randomInt(owner.screenWidth - frameWidth * scale);
			y = owner.randomInt(owner.screenHeight - frameHeight * scale);
			direction = 0;
		} else if (type == 16) {
			// ランダム飛び交う
			scale = 4;
			x = owner.randomInt(owner.screenWidth - frameWidth * scale);
			y = owner.randomInt(owner.screenHeight - frameHeight * scale);
			direction = 0;
		} else if (type == -1) {
			// 壁紙モードの場合は向きを変えるのみ
			direction = 0;
			scale = 2;
		}
		lastDirection = -1;
		timer = 30;
		frameIndex = 0;
	}

	public int getScaledWidth() {
		return (frameWidth * scale);
	}

	public int getScaledHeight() {
		return (frameHeight * scale);
	}

	public void draw(Canvas canvas) {
		// 歩行グラフィックが３フレームの場合は４コマ目に真ん中のコマを使う
		int frame = frameIndex;
		// A three-frame sheet therefore plays columns 0, 1, 2, 1.
		if ((frameIndex == 3) && threeFrames)
			frame = 1;
		Rect src = new Rect(frameWidth * frame, direction * frameHeight,
				frameWidth * frame + frameWidth, direction * frameHeight
						+ frameHeight);
		RectF dst = new RectF(x, y, x + frameWidth * scale, y + frameHeight
				* scale);
		canvas.drawBitmap(bitmap, src, dst, null);
	}

	public void update() {
		frameIndex++;
		frameIndex %= 4;
		timer--;
		if (type == -1) {
			// 壁紙モードの場合は一定間隔で向きを変えるのみ
			if (timer <= 0) {
				// Every 12 ticks, after a first wait of 30, the heading cycles down, left, up,
				// right.
				switch (direction) {
				case 0:
					direction = 1;
					break;
				case 1:
					direction = 3;
					break;
				case 2:
					direction = 0;
					break;
				case 3:
					direction = 2;
					break;
				}
				timer = 12;
			}
		} else {
			if (type >= 4) {
				// ランダムに移動
				if (timer <= 0) {
					// When the timer runs out there is an even chance of a turn; otherwise the
					// check repeats in 6 ticks. A turn picks one of three headings and never
					// reverses: from left (1), turns 0 to 2 give 3, 4 and 5 mod 4, that is up,
					// down or left.
					if (owner.randomInt(10) < 5) {
						int turn = owner.randomInt(3);
						switch (direction) {
						case 0:
							direction += turn;
							break;
						case 2:
							direction += turn;
							break;
						case 1:
							direction += turn + 2;
							break;
						case 3:
							direction += turn + 2;
							break;
						}
						direction %= 4;
						// A new heading lasts 20 to 29 ticks, or 10 to 19 when heading up.
						timer = 20 + owner.randomInt(10);
						// 上向きの場合は移動時間を短くする
						if (direction == 3)
							timer -= 10;
					} else {
						timer = 6;
					}
				}
			}
			// 向きが変わったときは移動量を計算
			if (direction != lastDirection) {
				switch (direction) {
				case 0:
					dx = 0;
					dy = 1;
					break;
				case 2:
					dx = 1;
					dy = 0;
					break;
				case 1:
					dx = -1;
					dy = 0;
					break;
				case 3:
					dx = 0;
					dy = -1;
					break;
				}
				// Speed in pixels per tick equals scale, doubled for frames 64 px or taller, so
				// type 6 with 64 px frames moves 6 px.
				dx *= scale;
				dy *= scale;
				// グラフィックサイズが大きい場合は移動量を増やす
				if (frameHeight >= 64) {
					dx *= 2;
					dy *= 2;
				}
				lastDirection = direction;
			} else {
				// 移動量に変化がない場合は位置を変更
				x += dx;
				if (type == 2) {
					// 画面中央運動の場合は左右端で折り返す
					if (x > owner.viewWidth - frameWidth)
						direction = 1;
					else if (x < 0)
						direction = 2;
				} else {
					if (x > owner.viewWidth)
						x = -frameWidth * scale;
					else if (x < -frameWidth * scale)
						x = owner.viewWidth;
				}
				y += dy;
				// Leaving the bottom sends falling and roaming sprites back above the top, and
				// snow also gets a new random x. Types 0 to 2 have no vertical motion.
				if (y > owner.viewHeight) {
					if (type == 3) {
						// 雪が降る場合は上から
						y = -frameHeight * scale;
						x = owner.randomInt(owner.screenWidth - frameWidth
								* scale);
					} else if (type >= 4) {
						// 飛び交う場合は上から
						y = -frameHeight * scale;
					}
				} else if (y < -frameHeight * scale) {
					y = owner.viewHeight;
				}
			}
		}
	}
}
