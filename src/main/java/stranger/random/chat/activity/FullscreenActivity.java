/*
 * Shows one image on its own screen: Picasso loads the URL from the intent's image_url extra into
 * the layout's image view, with the default profile drawable as placeholder while it loads.
 */
package stranger.random.chat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import stranger.random.chat.R;

public class FullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        ImageView ivImage = findViewById(R.id.image);
        Picasso.with(getApplicationContext()).load(getIntent().getStringExtra("image_url"))
                .placeholder(R.drawable.default_profile).into(ivImage);
    }
}
