/*
 * Only onPathFinished is ever called. The started and waypoint callbacks, which AndEngine fires as
 * the path and each segment begin and end, never come.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's PathModifier: moves its entity along the path's straight segments at an
 * even speed over its duration, then tells its listener that the path is finished.
 */
public class PathModifier extends EntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathModifierListener;

	public PathModifier(final float pDuration, final Path pPath, final IPathModifierListener pPathModifierListener) {
		super(pDuration);
		this.mPath = pPath;
		this.mPathModifierListener = pPathModifierListener;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
		final Path path = this.mPath;
		// For example, on the path (0,0), (3,0), (3,4) at 50%, the distance is 3.5. That passes
		// the first segment of length 3 and leaves 0.5 of the second segment's 4, so the entity is
		// placed at (3, 0.5).
		float distance = pPercentageDone * path.getLength();
		for (int i = 1; i < path.mCount; i++) {
			final float segment = path.getSegmentLength(i);
			if (distance <= segment || i == path.mCount - 1) {
				final float t = segment == 0 ? 1 : Math.min(distance / segment, 1);
				pItem.setPosition(path.mX[i - 1] + (path.mX[i] - path.mX[i - 1]) * t,
						path.mY[i - 1] + (path.mY[i] - path.mY[i - 1]) * t);
				return;
			}
			distance -= segment;
		}
	}

	@Override
	protected void onModifierFinished(final IEntity pItem) {
		this.mPathModifierListener.onPathFinished(this, pItem);
	}

	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mCount;

		public Path(final int pCount) {
			this.mX = new float[pCount];
			this.mY = new float[pCount];
		}

		public Path to(final float pX, final float pY) {
			this.mX[this.mCount] = pX;
			this.mY[this.mCount] = pY;
			this.mCount++;
			return this;
		}

		private float getSegmentLength(final int pIndex) {
			return (float) Math.hypot(this.mX[pIndex] - this.mX[pIndex - 1], this.mY[pIndex] - this.mY[pIndex - 1]);
		}

		private float getLength() {
			float length = 0;
			for (int i = 1; i < this.mCount; i++) {
				length += this.getSegmentLength(i);
			}
			return length;
		}
	}

	public interface IPathModifierListener {
		public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity);

		public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity);
	}
}
