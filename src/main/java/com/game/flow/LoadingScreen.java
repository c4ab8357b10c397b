/*
 * Shows a background and a loading image, then returns control to the game once two conditions
 * hold: the game reports its loading is finished, and a one-second timer has ticked minDelaySecond
 * times. The constructor builds the stage and arms the timer in a stopped state. show() resets the
 * count and starts the timer. Each render() draws the stage and checks both conditions. dispose()
 * frees the stage and both textures and clears the timer's task.
 */
package com.game.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;

public class LoadingScreen implements Screen
{
	private FlowGame game = null;
	private Stage stage = null;
	private Image background = null;
	private Image loading = null;
	private boolean bLoading = true;
	
	private Texture bgTexture = null;
	private Texture loadingTexture = null;
	
	private Timer timer = null;
	private boolean bPassMinTime = false;
	private int second = 0;
	private int minDelaySecond = 5;
	
	public LoadingScreen(final FlowGame game, float width, float height)
	{
		this.game = game;
		stage = new Stage(width, height, true);
		
		bgTexture = new Texture(Gdx.files.internal("image.png"));
		// Takes the 480x800 area that starts 224 pixels down the texture, then stretches it to the
		// full stage size.
		TextureRegion bgTextureRgn = new TextureRegion(bgTexture, 0, 224, 480, 800);
		background = new Image(bgTextureRgn);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		stage.addActor(background);
		
		loadingTexture = new Texture(Gdx.files.internal("loading.png"));
		final TextureRegion loadingTextureRgn = new TextureRegion(loadingTexture, 358, 93);
        loading = new Image(loadingTextureRgn);
        loading.setWidth(loadingTextureRgn.getRegionWidth());
        loading.setHeight(loadingTextureRgn.getRegionHeight());
        // Centres the image horizontally; on a 480-wide stage (480-358)/2 = 61. Its bottom edge
        // sits at mid-height, so it is drawn just above the centre.
        loading.setX((stage.getWidth()-loading.getWidth())/2);
        loading.setY(stage.getHeight()*0.5f);
        stage.addActor(loading);
        
        registerTimer();
        createTitle();
	}

	private void createTitle()
	{
	}
	
	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// 更新游戏元素
		this.stage.act(Gdx.graphics.getDeltaTime());
		
		// 绘制游戏元素
		this.stage.draw();
		
		// Clearing bLoading first makes loadingComplete() fire once, even though render() keeps
		// being called after the hand-off.
		if (bLoading && game.isLoadingFinish() && bPassMinTime)
		{
			bLoading = false;
			timer.stop();
			game.loadingComplete();
		}
	}
	
	private void registerTimer()
	{
		timer = new Timer();
		timer.scheduleTask(new Timer.Task()
		{
			@Override
			public void run()
			{
				// The task runs once at start and then every second, so with minDelaySecond 5 the
				// fifth run, about four seconds after show(), sets the flag.
				++second;
				if (second >= minDelaySecond)
				{
					bPassMinTime = true;
				}
			}
		}, 0.0f, 1.0f);
		// Kept stopped here so the count only begins when show() starts it.
		timer.stop();
	}

	@Override
	public void resize(int width, int height)
	{
		
	}

	@Override
	public void show()
	{
		// Resetting here lets the screen be shown again with a fresh minimum delay.
		bPassMinTime = false;
		bLoading = true;
		second = 0;
		timer.start();
	}

	@Override
	public void hide()
	{
		
	}

	@Override
	public void pause()
	{
		
	}

	@Override
	public void resume()
	{
		
	}

	@Override
	public void dispose()
	{
		if (this.stage != null)
		{
			this.stage.dispose();
		}
		
		if (this.timer != null)
		{
			this.timer.clear();
		}
		
		if (bgTexture != null)
		{
			bgTexture.dispose();
		}
		
		if (loadingTexture != null)
		{
			loadingTexture.dispose();
		}
	}
}
