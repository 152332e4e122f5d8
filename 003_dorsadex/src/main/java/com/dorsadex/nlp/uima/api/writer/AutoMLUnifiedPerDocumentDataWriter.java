/*
 * Writes training instances into one feature file per document inside an output folder.
 * startDocument must be called first, because it opens the UnifiedEncodedDataWriter that both
 * write methods forward to, and endDocument finishes it. The compression flag is read only when
 * that delegate is created, so setCompression affects only documents started after the call.
 * finish does nothing, because each file is completed per document.
 */
package com.dorsadex.nlp.uima.api.writer;

import com.dorsadex.mlbridge.instance.Instance;
import com.dorsadex.mlbridge.ml.DataWriter;
import com.dorsadex.mlbridge.ml.SequenceDataWriter;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AutoMLUnifiedPerDocumentDataWriter implements DataWriter<String>, SequenceDataWriter<String>, AutoMLDocumentAwareWriter, CompressionSupportWriter {

	private final File outputFolder;
	private UnifiedEncodedDataWriter delegateWriter;
	private boolean compressFeatures = false;

	public AutoMLUnifiedPerDocumentDataWriter(File outputFolder) {
		this.outputFolder = outputFolder;
		// Missing parent folders are created as well.
		if (!outputFolder.exists()) {
			outputFolder.mkdirs();
		}
	}

	@Override
	public void startDocument(Document document) {
		try {
			delegateWriter = createDelegateWriter(document);
		} catch (IOException e) {
			throw new SdkException("Can not create delegate writer", e);
		}
	}

	@Override
	public void write(List<Instance<String>> instances) {
		delegateWriter.write(instances);
	}

	@Override
	public void write(Instance<String> instance) {
		delegateWriter.write(instance);
	}

	@Override
	public void endDocument(Document document) {
		try {
			delegateWriter.finish();
		} catch (Exception e) {
			throw new SdkException("Can not finish training data writer", e);
		}
	}

	@Override
	public void finish() {}

	@Override
	public void setCompression(final boolean compressFeatures) {
		this.compressFeatures = compressFeatures;
	}

	protected UnifiedEncodedDataWriter createDelegateWriter(Document document) throws IOException {
		// Only the last path segment of the document id is kept: id "batch/doc1.html" gives the
		// file name "doc1.html.fe" inside outputFolder.
		final String featureFileName = outputFolder.toPath().resolve(FeatureFileUtils.createFeatureFileName(fileNameOf(document))).getFileName().toString();
		return new UnifiedEncodedDataWriter(outputFolder, featureFileName, compressFeatures);
	}

	private static String fileNameOf(Document document) {
		return new File(document.getId()).getName();
	}
}
